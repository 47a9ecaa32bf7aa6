/*
 * Home screen with a horizontal row of three tab icons, four tp buttons and a three-column grid of
 * 30 shuffled videos. A click never acts at once: it records the request in pendingTab,
 * pendingMore or selectedVideo and calls runAfterPermission. handlePendingActions, posted to
 * fl_feed from lazyLoad, later carries out each recorded request and clears it. Media picks go out
 * through resultLauncher, which onInitView registers, and come back to handleImageResult, which
 * opens TPActivity with the picked items.
 */
package com.ixsavo.control.iten.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.MainActivity;
import com.ixsavo.control.iten.activity.ArticleDetailActivity;
import com.ixsavo.control.iten.activity.AudioTPActivity;
import com.ixsavo.control.iten.activity.ExtractVideoActivity;
import com.ixsavo.control.iten.activity.MoreDetailsActivity;
import com.ixsavo.control.iten.activity.TPActivity;
import com.ixsavo.control.iten.adapter.ImageAdapter;
import com.ixsavo.control.iten.adapter.VideoAdapter;
import com.ixsavo.control.iten.base.BaseFragment;
import com.ixsavo.control.iten.data.DataRepository;
import com.ixsavo.control.iten.decoration.GridSpacingDecoration;
import com.ixsavo.control.iten.entity.VideoModel;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import lib.media.picker.model.LaunchRequest;
import lib.media.picker.result.PickResult;
import lib.media.picker.result.contract.PickContract;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HomeFrament extends BaseFragment {

    @BindView ( R.id.fl_feed )
    FrameLayout fl_feed;

    @BindView ( R.id.rv_1 )
    RecyclerView rv_1;

    @BindView ( R.id.rv_2 )
    RecyclerView rv_2;

    private ImageAdapter tabAdapter;

    private VideoAdapter feedAdapter;
    private List<VideoModel> feedList;

    //启动器得到结果
    private ActivityResultLauncher<LaunchRequest> resultLauncher;

    //待处理请求
    private LaunchRequest pendingRequest;
    /**
     * -1 means no request; 1 shows the device list, 2 picks one video, 3 opens the audio screen, 4
     * picks images, 5 opens the link screen.
     */
    private int pendingTab = -1;
    /**
     * Index of the tapped tab icon (0 to 2), or -1 when none waits.
     */
    private int pendingMore = -1;
    /**
     * Non-null means a tapped feed video is waiting to be opened.
     */
    private VideoModel selectedVideo;

    //意向
    private Intent moreIntent;
    private Intent videoIntent;
    /**
     * Also reused for the image result in handleImageResult, not only for the link screen.
     */
    private Intent extractIntent;

    //选项卡图标
    public List<Integer> tabIcons = Arrays.asList(
            R.mipmap.home_mu_1, R.mipmap.home_mu_2, R.mipmap.home_mu_3);

    /**
     * Checks the three pending slots in a fixed order (tab, then tab icon, then video) and resets
     * each one after acting. A second call therefore repeats nothing, and a code outside the
     * listed cases is dropped silently.
     */
    private void handlePendingActions() {
        if (pendingTab != -1) {
            switch (pendingTab) {
                case 1:
                    ((MainActivity) activity).showDeviceList();
                    break;

                case 2:
                    LaunchRequest videoRequest = new LaunchRequest();
                    videoRequest.videoOnly();
                    // Limits the picker to a single video.
                    videoRequest.setMaxCount(1);
                    videoRequest.setMode(2);
                    pendingRequest = videoRequest;
                    resultLauncher.launch(videoRequest);
                    break;

                case 3:
                    Intent intent = new Intent(context, AudioTPActivity.class);
                    startActivity(intent);
                    break;

                case 4:
                    LaunchRequest imageRequest = new LaunchRequest();
                    imageRequest.imageOnly();
                    // Allows up to 20 images in one pick.
                    imageRequest.setMaxCount(20);
                    imageRequest.setMode(1);
                    pendingRequest = imageRequest;
                    resultLauncher.launch(imageRequest);
                    break;

                case 5:
                    extractIntent = new Intent(context, ExtractVideoActivity.class);
                    extractIntent.putExtra("type", "链接播放");
                    startActivity(extractIntent);
                    break;
            }
            // Reset even when no case matched, so a stale code cannot fire later.
            pendingTab = -1;
        }

        if (pendingMore != -1) {
            switch (pendingMore) {
                case 0:
                    moreIntent = new Intent(context, MoreDetailsActivity.class);
                    moreIntent.putExtra("type", "影视角色");
                    startActivity(moreIntent);
                    break;

                case 1:
                    moreIntent = new Intent(context, MoreDetailsActivity.class);
                    moreIntent.putExtra("type", "影视剧集");
                    startActivity(moreIntent);
                    break;

                case 2:
                    moreIntent = new Intent(context, MoreDetailsActivity.class);
                    moreIntent.putExtra("type", "热门影视");
                    startActivity(moreIntent);
                    break;
            }
            pendingMore = -1;
        }

        if (selectedVideo != null) {
            ArticleDetailActivity.start2(context, selectedVideo);
            selectedVideo = null;
        }
    }

    private void onTabItemClick(BaseQuickAdapter adapter, View view, int i)
    {
        // The position matches the tabIcons index, so 0, 1 and 2 map to the three detail types in
        // handlePendingActions.
        pendingMore = i;
        runAfterPermission();
    }

    private void onFeedItemClick(BaseQuickAdapter adapter, View view, int i)
    {
        // Reads from the adapter's list, which is the first 30 entries of the shuffled feedList.
        selectedVideo = feedAdapter.getItem(i);
        runAfterPermission();
    }

    /**
     * Nothing starts unless isSuccess(). A getCode() of 1 opens the image screen, 2 opens the video
     * screen, and any other value does nothing. Both screens get the result under the same
     * MODEL_LIST key.
     */
    private void handleImageResult(PickResult result) {
        if (result.isSuccess()) {
            Intent intent;
            if (result.getCode() == 1) {
                extractIntent = new Intent(context, TPActivity.class);
                extractIntent.putExtra("MODEL_LIST", result.getItems());
                extractIntent.putExtra("TYPE", 1);
                intent = extractIntent;
            } else if (result.getCode() != 2) {
                return;
            } else {
                videoIntent = new Intent(context, TPActivity.class);
                videoIntent.putExtra("MODEL_LIST", result.getItems());
                videoIntent.putExtra("TYPE", 2);
                intent = videoIntent;
            }
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_home;
    }

    @Override
    protected void onInitView() {
        attachLoadingView(fl_feed);

        // AndroidX requires registration before the fragment reaches STARTED and throws otherwise,
        // so resultLauncher must be set up here before any click can launch it.
        resultLauncher = registerForActivityResult(new PickContract(), result -> handleImageResult(result));

        // A horizontal single row for the three tab icons.
        rv_1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        tabAdapter = new ImageAdapter(R.layout.home_item1, tabIcons);
        rv_1.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((adapter, view, i) -> onTabItemClick(adapter, view, i));

        feedList = DataRepository.getVideoList();
        // Shuffles feedList in place, so the grid order changes each time onInitView runs.
        Collections.shuffle(feedList);
        rv_2.setLayoutManager(new GridLayoutManager(context, 3));
        // Three columns to match the grid. The top gap comes from 10 and the side gap from 8, each
        // passed through QMUIDisplayHelper.dp2px.
        rv_2.addItemDecoration(new GridSpacingDecoration(3, QMUIDisplayHelper.dp2px(context, 10), QMUIDisplayHelper.dp2px(context, 8)));
        // subList is a view backed by feedList and throws IndexOutOfBoundsException if the list
        // holds fewer than 30 videos, for example 25.
        feedAdapter = new VideoAdapter(R.layout.home_item2, feedList.subList(0, 30));
        rv_2.setAdapter(feedAdapter);
        feedAdapter.setOnItemClickListener((adapter, view, i) -> onFeedItemClick(adapter, view, i));
    }


    @Override
    protected void lazyLoad() {
        // Posting defers the work to fl_feed's message queue on the UI thread instead of running
        // it inside lazyLoad.
        fl_feed.post(new Runnable() {
            @Override
            public void run() {
                handlePendingActions();
            }
        });
    }


    /**
     * Buttons tp_1 to tp_3 need a connected device and otherwise fall back to code 1. For example,
     * tp_2 with no device sets 1, so the device list appears instead of the audio screen. tp_4
     * always sets 5.
     */
    @OnClick ({R.id.tp_1, R.id.tp_2,R.id.tp_3,R.id.tp_4 } )
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.tp_1:
                if (App.getInstance().deviceConnected) {
                    pendingTab = 2;
                } else {
                    pendingTab = 1;
                }
                break;

            case R.id.tp_2:
                if (App.getInstance().deviceConnected) {
                    pendingTab = 3;
                } else {
                    pendingTab = 1;
                }
                break;

            case R.id.tp_3:
                if (App.getInstance().deviceConnected) {
                    pendingTab = 4;
                } else {
                    pendingTab = 1;
                }
                break;

            case R.id.tp_4:
                pendingTab = 5;
                break;

            default:
                // Unknown ids return before runAfterPermission, so nothing is queued.
                return;
        }
        runAfterPermission();
    }
}
