/*
 * Shows a two-column, paged grid of videos read from device storage, and offers four menu buttons
 * that open a media picker and send what was picked to an editing screen. A tap on a grid item or
 * a menu button only records a pending choice in currentItem or pendingMenuId and then calls
 * runAfterPermission. processMenu, which lazyLoad posts to fl_feed, acts on that choice and clears
 * it. loadFeed asks FileUtils for page mPageIndex and posts the result to loadOver, which fills
 * the adapter or adds to it; scrolling near the end moves mPageIndex forward and loads again. The
 * launcher registered in onAttach picks the destination activity from the picker's result code.
 */
package com.ixsavo.control.iten.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.ixsavo.control.iten.activity.CcActivity;
import com.ixsavo.control.iten.activity.JoinerActivity;
import com.ixsavo.control.iten.activity.MirrorActivity;
import com.ixsavo.control.iten.activity.SimplePlayer;
import com.ixsavo.control.iten.activity.WatermarkActivity;
import com.ixsavo.control.iten.adapter.MediaAdapter;
import com.ixsavo.control.iten.base.BaseFragment;
import com.ixsavo.control.iten.decoration.GridSpacingDecoration;

import lib.media.picker.model.AudioItem;
import lib.media.picker.model.LaunchRequest;
import lib.media.picker.result.contract.PickContract;
import lib.media.picker.util.FileUtils;
import lib.media.picker.util.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class Tab2Frament extends BaseFragment{

    /**
     * Hosts the loading view and also serves as the view whose post() queue moves picker and page
     * callbacks onto the main thread.
     */
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;

    @BindView(R.id.rv_1)
    RecyclerView rv1;

    private MediaAdapter adapter;
    /**
     * Becomes the adapter's empty view while storage permission is missing; its qib1 button opens
     * permissionDialog.
     */
    private View permissionView;

    /**
     * -1 means no menu is pending; any other value is the id of a clicked menu view, waiting for
     * processMenu.
     */
    private int pendingMenuId = -1;

    /**
     * Zero-based page passed to loadVideosPage. loadOver reads it again to decide between
     * replacing the list and adding to it.
     */
    private int mPageIndex = 0;

    /**
     * Grid item waiting to be played by processMenu; null when nothing is pending.
     */
    private AudioItem currentItem;

    /**
     * Assigned in onAttach, because registerForActivityResult has to be called before the fragment
     * is created.
     */
    private ActivityResultLauncher<LaunchRequest> launcher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void onInitView() {
        // A new view has a new, empty grid, which starts again at the first page.
        mPageIndex = 0;
        attachLoadingView(fl_feed);
        initRv();
    }

    @Override
    protected void lazyLoad() {
        fl_feed.post(this::processMenu);
    }

    private void initRv() {
        rv1.setLayoutManager(new GridLayoutManager(context,2));
        // Two columns with 10dp of spacing in both directions.
        rv1.addItemDecoration(new GridSpacingDecoration(2, QMUIDisplayHelper.dp2px(context, 10), QMUIDisplayHelper.dp2px(context, 10)));
        adapter = new MediaAdapter(R.layout.tab2_item1);
        rv1.setAdapter(adapter);
        // A tap does not play the item at once: it stores the item and goes through
        // runAfterPermission, and processMenu starts SimplePlayer.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            AudioItem item = adapter.getItem(position);
            currentItem = item;
            runAfterPermission();
        });
        // With auto load-more and a preload number of 1, the listener set further down runs once
        // the grid scrolls to within one item of its end.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setPreLoadNumber(1);
        permissionView = LayoutInflater.from(activity).inflate(R.layout.item_permission,null);
        permissionView.findViewById(R.id.qib1).setOnClickListener(this::permissionDialog);
        // Either storage permission counts as granted. Without one, nothing loads and
        // permissionView stays as the empty view until permissionDialog succeeds.
        if(PermissionUtils.isGranted(activity,"android.permission.MANAGE_EXTERNAL_STORAGE")||PermissionUtils.isGranted(activity,"android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadFeed();
        }else{
            adapter.setEmptyView(permissionView);
        }
        // This listener is set whether or not permission was granted.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            loadMorePage();
        });
    }

    /**
     * Asks for confirmation first. The first action only dismisses; the second dismisses and
     * requests WRITE_EXTERNAL_STORAGE, and a grant calls loadFeed with the current mPageIndex. A
     * denial changes nothing, so permissionView stays shown.
     */
    private void permissionDialog(View view) {
        QMUIDialog.MessageDialogBuilder confirmBuilder = new QMUIDialog.MessageDialogBuilder(context);
        confirmBuilder.setMessage("是否去请求授权");
        confirmBuilder.addAction("取消", (dialog, index) -> dialog.dismiss());
        confirmBuilder.addAction("确定", (dialog, index) -> {
            dialog.dismiss();
            String permissionMessage = "需要存储权限，用于图片、音视频的获取和保存，实现功能";
            PermissionUtils.request(activity, permissionMessage, new PermissionUtils.PermissionResultListener() {
                @Override
                public void onGranted() {
                    loadFeed();
                }

                @Override
                public void onDenied() {

                }
            },"android.permission.WRITE_EXTERNAL_STORAGE");
        });
        confirmBuilder.show();
    }

    /**
     * Only the page loader hands its list to loadOver via fl_feed.post, so adapter changes
     * always happen on the main thread. Each callback returns null because its type expects a
     * return value.
     */
    private void loadFeed() {
        FileUtils.loadVideos(activity, audioList -> {
            Log.d("demo", "videos: " + audioList.size());
            return null;
        });
        // loadOver reads mPageIndex when the posted runnable runs, not when the page was
        // requested, so the index must not change while a page is still loading.
        FileUtils.loadVideosPage(context, mPageIndex, audioList -> {
            fl_feed.post(new Runnable() {
                @Override
                public void run() {
                    loadOver(audioList);
                }
            });
            return null;
        });
    }
    /**
     * The index goes up before the load, so the first load-more asks for page 1. For example, page
     * 0 fills the grid, the user scrolls to the end, mPageIndex becomes 1, loadVideosPage(1) runs,
     * and loadOver adds its items.
     */
    private void loadMorePage() {
        mPageIndex += 1;
        loadFeed();
    }

    /**
     * Page 0 with items replaces the data and drops any empty or permission view. A later page
     * appends and calls loadMoreComplete() on the load-more module. An empty page 0 shows
     * empty_view; an empty later page calls loadMoreEnd(true) instead.
     */
    private void loadOver(ArrayList<AudioItem> audioList){
        if(audioList.size()>0){
            if(mPageIndex==0) {
                adapter.setNewInstance(audioList);
                adapter.removeEmptyView();
            }
            else {
                adapter.addData(audioList);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }else{
            if(mPageIndex ==0){
                adapter.setEmptyView(R.layout.empty_view);
            }else {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }
        }
        Log.d("demo", "loadOver: " + adapter.getData().size());
        Log.d("demo", "mPageIndex: " + mPageIndex);
    };

    /**
     * Handles a pending menu first and a pending item second, then clears both. A later lazyLoad
     * therefore does nothing unless there is a new tap. menu_1 asks for exactly two picks (minimum
     * and maximum 2) in mode 0, with its own back icon and white titles; the other three menus
     * differ only in their mode.
     */
    private void processMenu() {
        if (pendingMenuId != -1) {
            switch (pendingMenuId) {
                case R.id.menu_1:
                    LaunchRequest iconRequest = new LaunchRequest();
                    iconRequest.setIcon(R.mipmap.back_white_icon);
                    iconRequest.setTitleColor(R.color.white);
                    iconRequest.setSubTitleColor(R.color.white);
                    iconRequest.prepare();
                    iconRequest.setMaxCount(2);
                    iconRequest.setMinCount(2);
                    iconRequest.setMode(0);
                    launcher.launch(iconRequest);
                    break;
                case R.id.menu_2:
                    LaunchRequest photoRequest = new LaunchRequest();
                    photoRequest.prepare();
                    photoRequest.setMode(1);
                    launcher.launch(photoRequest);
                    break;
                case R.id.menu_3:
                    LaunchRequest audioRequest = new LaunchRequest();
                    audioRequest.prepare();
                    audioRequest.setMode(2);
                    launcher.launch(audioRequest);
                    break;
                case R.id.menu_4:
                    LaunchRequest videoRequest = new LaunchRequest();
                    videoRequest.prepare();
                    videoRequest.setMode(3);
                    launcher.launch(videoRequest);
                    break;
            }
        }
        // Reset even when the id matches none of the cases.
        pendingMenuId = -1;
        if (currentItem != null) {
            SimplePlayer.start(context, currentItem.getTitle(),currentItem.getPath());
        }
        currentItem = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Acts only on success. Code 0 gathers the path of every picked item for JoinerActivity.
        // Codes 1 and 2 pass result.getPath(). Code 3 passes the path of the first picked item.
        launcher = registerForActivityResult(new PickContract(), result -> {
            if (result.isSuccess()) {
                switch (result.getCode()) {
                    case 0:
                        List<AudioItem> audioItems = result.getItems();
                        List<String> strings = new ArrayList<>();
                        for (AudioItem item : audioItems) {
                            strings.add(item.getPath());
                        }
                        JoinerActivity.startJoiner(activity, strings);
                        break;
                    case 1:
                        MirrorActivity.Companion.start(this.context, result.getPath());
                        break;
                    case 2:
                        WatermarkActivity.Companion.launch(this.context, result.getPath());
                        break;
                    case 3:
                        CcActivity.Companion.start(activity, result.getItems().get(0).getPath());
                        break;
                }
            }
        });
    }

    @OnClick({R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4})
    public void onClick(View view) {
        // Holds one of the four menu ids until processMenu reads it.
        pendingMenuId = view.getId();
        runAfterPermission();
    }
}
