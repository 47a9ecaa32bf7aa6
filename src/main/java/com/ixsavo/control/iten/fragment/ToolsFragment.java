/*
 * A tools tab with a two-column grid of six tool icons and two image buttons, img1 and img2. A
 * grid tap at position p opens the media picker in mode p. The handler registered in onAttach
 * picks an editing screen from the result code, from 0 to 6. img1 protects a private album with a
 * numeric password, stored as a PassWordModel row of type "2": it asks for a new password if none
 * exists and checks the entered one otherwise, and it can also reset the album. img2 opens the
 * device list and, if a device is connected, picks in mode 6 and sends the picked list to
 * TPActivity. A tap stores pendingMenuId or viewId and calls runAfterPermission; the runnable that
 * lazyLoad posts acts on these and resets them.
 */
package com.ixsavo.control.iten.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajjuo.ieuuz.tti.R;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.MainActivity;
import com.ixsavo.control.iten.activity.AlbumPrivateActivity;
import com.ixsavo.control.iten.activity.BeautifyMosaicActivity;
import com.ixsavo.control.iten.activity.CcActivity;
import com.ixsavo.control.iten.activity.CutActivity;
import com.ixsavo.control.iten.activity.FilterActivity;
import com.ixsavo.control.iten.activity.SplicingVideoActivity;
import com.ixsavo.control.iten.activity.TextActivity;
import com.ixsavo.control.iten.activity.TPActivity;
import com.ixsavo.control.iten.adapter.ToolsAdapter;
import com.ixsavo.control.iten.base.BaseFragment;
import com.ixsavo.control.iten.entity.PassWordModel;
import com.ixsavo.control.iten.entity.PictureModel;
import com.ixsavo.control.iten.decoration.GridSpacingDecoration;

import lib.media.picker.model.LaunchRequest;
import lib.media.picker.result.PickResult;
import lib.media.picker.result.contract.PickContract;
import lib.media.picker.util.FileUtils;

import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

public class ToolsFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.fl_feed)
    FrameLayout fl;

    /**
     * The order matters: an icon's position in this array becomes the picker mode it launches.
     */
    private Integer[] icons = {R.mipmap.tools_qib1,R.mipmap.tools_qib2,R.mipmap.tools_qib3,R.mipmap.tools_qib4,R.mipmap.tools_qib5,R.mipmap.tools_qib6};

    private ToolsAdapter adapter;
    private ActivityResultLauncher<LaunchRequest> launcher;
    /**
     * -1 means no grid tap is pending; otherwise it holds the tapped position, which is also the
     * picker mode.
     */
    private int pendingMenuId = -1;
    /**
     * Only the img1 branch sets this, and always to "2".
     */
    private String type;
    private Intent intent;
    /**
     * Holds the result of the most recent password query, which may be empty.
     */
    private List<PassWordModel> passWordList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected void onInitView() {
        attachLoadingView(fl);
        topbar.setTitle("影视工具");
        initList();
    }

    @Override
    protected void lazyLoad() {
        topbar.post(new Runnable() {
            @Override
            public void run() {
                // A pending grid tap wins. If a button tap is pending as well, it is skipped,
                // because both markers are reset at the end of the runnable.
                if (pendingMenuId != -1) {
                    LaunchRequest request = new LaunchRequest();
                    request.prepare();
                    request.setMode(pendingMenuId);
                    launcher.launch(request);
                } else if (viewId!=-1){
                    switch (viewId){
                        case R.id.img1:
                            type = "2";
                            // No row of type "2" means no password has been set yet, so the set
                            // dialog is shown; otherwise the verify dialog is shown.
                            passWordList = LitePal.where("type = ?", "2").find(PassWordModel.class);
                            if (passWordList.size()>0){
                                showVerifyPasswordDialog(type);
                            }else {
                                showSetPasswordDialog(type);
                            }
                            break;
                        case R.id.img2:
                            // Requires the host activity to be MainActivity, or the cast throws.
                            // showDeviceList runs even when no device is connected.
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.showDeviceList();
                            if (!App.getInstance().deviceConnected){
                                ToastUtils.showShort("请先连接设备");
                                return;
                            }
                            // Mode 6 is the picker call whose result goes to TPActivity in
                            // onAttach.
                            LaunchRequest deviceRequest = new LaunchRequest();
                            deviceRequest.prepare();
                            deviceRequest.setMode(6);
                            launcher.launch(deviceRequest);
                            break;
                    }
                }
                pendingMenuId = -1;
                viewId = -1;
            }
        });
    }

    private void initList() {
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        rv.addItemDecoration(new GridSpacingDecoration(2, QMUIDisplayHelper.dp2px(context, 0), QMUIDisplayHelper.dp2px(context, 0)));
        adapter = new ToolsAdapter();
        rv.setAdapter(adapter);
        // Arrays.asList wraps icons as a fixed-size list backed by the array.
        adapter.setNewInstance(Arrays.asList(icons));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position is used as the mode with no mapping: position 0 is mode 0, up to
                // position 5, which is mode 5.
                pendingMenuId = position;
                runAfterPermission();
            }
        });
    }

    @OnClick({R.id.img1,R.id.img2})
    public void onclick(View view) {
        viewId = view.getId();
        runAfterPermission();
    }

    /**
     * -1 means no button tap is pending; onclick sets it to the id of img1 or img2.
     */
    private int viewId = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach, before the fragment is created, as registerForActivityResult
        // requires. Only successful results are handled. Codes 0 to 5 each open one editing screen
        // with result.getPath(); code 6 forwards the item list.
        launcher = registerForActivityResult(new PickContract(), new ActivityResultCallback<PickResult>() {
            @Override
            public void onActivityResult(PickResult result) {
                if (result.isSuccess()) {
                    switch (result.getCode()) {
                        case 0:
                            CcActivity.Companion.start(ToolsFragment.this.context, result.getPath());
                            break;
                        case 1:
                            FilterActivity.Launcher.start(ToolsFragment.this.context, result.getPath());
                            break;
                        case 2:
                            CutActivity.Companion.start(ToolsFragment.this.context, result.getPath());
                            break;
                        case 3:
                            BeautifyMosaicActivity.Launcher.start(ToolsFragment.this.context, result.getPath());
                            break;
                        case 4:
                            SplicingVideoActivity.Companion.start(ToolsFragment.this.context, result.getPath());
                            break;
                        case 5:
                            TextActivity.Companion.start(ToolsFragment.this.context, result.getPath());
                            break;
                        case 6:
                            Intent intent = new Intent(ToolsFragment.this.context, TPActivity.class);
                            // The whole picked list goes to TPActivity under the "MODEL_LIST"
                            // key, as videos (TYPE 2).
                            intent.putExtra("MODEL_LIST", result.getItems());
                            intent.putExtra("TYPE", 2);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The number-only input goes to savePasswordAndOpen; cancelling saves nothing.
     */
    private void showSetPasswordDialog(String mType) {
        QMUIDialog.EditTextDialogBuilder mBuilder = new QMUIDialog.EditTextDialogBuilder(context);
        mBuilder.setTitle("请设置初始密码");
        mBuilder.setPlaceholder("请输入数字密码");
        mBuilder.setInputType(InputType.TYPE_CLASS_NUMBER);
        mBuilder.addAction("取消", (dialog, index) -> dialog.dismiss());
        mBuilder.addAction("确定", (dialog, index) -> savePasswordAndOpen(mBuilder, mType, dialog, index));
        QMUIDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * An empty entry only shows a toast and saves nothing. Otherwise a new PassWordModel row is
     * saved and the album opens with the type extra. The dialog closes in both cases, so after an
     * empty entry the user must tap img1 again.
     */
    private void savePasswordAndOpen(QMUIDialog.EditTextDialogBuilder mBuilder, String mType, QMUIDialog dialog, int index) {
        String password = mBuilder.getEditText().getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(context, "密码为空", Toast.LENGTH_SHORT).show();
        } else {
            PassWordModel pwm = new PassWordModel();
            pwm.setType(mType);
            pwm.setPassWord(password);
            pwm.save();
            intent = new Intent(context, AlbumPrivateActivity.class);
            intent.putExtra("type", mType);
            startActivity(intent);
        }
        dialog.dismiss();
    }

    /**
     * Three actions: cancel, reset (which leads to the confirmation dialog) and confirm (which
     * checks the password).
     */
    private void showVerifyPasswordDialog(String mType) {
        QMUIDialog.EditTextDialogBuilder mBuilder = new QMUIDialog.EditTextDialogBuilder(context);
        mBuilder.setTitle("请输入设置的密码");
        mBuilder.setPlaceholder("请输入数字");
        mBuilder.setInputType(InputType.TYPE_CLASS_NUMBER);
        mBuilder.addAction("取消", (dialog, index) -> dialog.dismiss());
        mBuilder.addAction("重置", (dialog, index) -> resetPassword(mType, dialog, index));
        mBuilder.addAction("确定", (dialog, index) -> verifyPassword(mType, mBuilder, dialog, index));
        QMUIDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * The confirmation dialog is shown before this dialog is dismissed.
     */
    private void resetPassword(String mType, QMUIDialog dialog, int index) {
        showResetConfirmDialog(mType);
        dialog.dismiss();
    }

    /**
     * Queries again and compares the entered text with the first row's password as an exact
     * string. For example, with "1234" stored, "1234" opens the album and "01234" shows a toast.
     * If several rows exist, only the first is checked.
     */
    private void verifyPassword(String mType, QMUIDialog.EditTextDialogBuilder mBuilder, QMUIDialog dialog, int index) {
        passWordList = LitePal.where("type=?", mType).find(PassWordModel.class);
        if (mBuilder.getEditText().getText().toString().equals(passWordList.get(0).getPassWord())) {
            intent = new Intent(context, AlbumPrivateActivity.class);
            intent.putExtra("type", mType);
            startActivity(intent);
        } else {
            Toast.makeText(activity, "密码错误", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    /**
     * Reset goes ahead only if the text typed here equals the confirmation word that
     * clearPrivateData compares with.
     */
    private void showResetConfirmDialog(String mType) {
        QMUIDialog.EditTextDialogBuilder mBuilder = new QMUIDialog.EditTextDialogBuilder(context);
        mBuilder.setTitle("重置后，会清除私密相册数据,请输入“确认”开始重置");
        mBuilder.setInputType(InputType.TYPE_CLASS_TEXT);
        mBuilder.addAction("取消", (dialog, index) -> dialog.dismiss());
        mBuilder.addAction("确定", (dialog, index) -> clearPrivateData(mBuilder, mType, dialog, index));
        QMUIDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Empty text shows a toast. Any other text that is not the confirmation word just closes the
     * dialog. On a match, the order is: this type's PictureModel rows, then the private video
     * directory, then the first password row. With that row gone, the next img1 tap goes to the
     * set dialog when it was the only one.
     */
    private void clearPrivateData(QMUIDialog.EditTextDialogBuilder mBuilder, String mType, QMUIDialog dialog, int index) {
        String confirmation = mBuilder.getEditText().getText().toString();
        if (confirmation.isEmpty()) {
            Toast.makeText(context, "内容为空", Toast.LENGTH_SHORT).show();
        } else if (confirmation.equals("确认")) {
            LitePal.deleteAll(PictureModel.class, "type=?", mType);
            FileUtils.deleteFile(App.getPrivateVideoDir());
            // The first row is looked up by type again, and its id is the one deleted.
            passWordList = LitePal.where("type=?", mType).find(PassWordModel.class);
            LitePal.delete(PassWordModel.class, passWordList.get(0).getId());
            Toast.makeText(activity, "重置完成", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
