/*
 * Base for video editing screens. It reads the input path or paths from the intent, loops preview
 * videos, and shows a progress dialog while an editing job runs. Three factories build
 * OnEditorListener callbacks that differ in what they do after the job ends: save, process and
 * finish. Each one hands its result to runOnUiThread, and the handler there closes the progress
 * dialog, updates the media store and then toasts, calls back or finishes the page. The top bar's
 * export button asks for storage permission, and a granted result goes to the subclass's
 * onStoragePermissionGranted.
 */
package com.ixsavo.control.iten.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.ad.AdActivity;

import VideoHandle.OnEditorListener;
import lib.media.picker.OutputHandler;
import lib.media.picker.util.FileUtils;
import lib.media.picker.util.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能Activity基类
 */
public abstract class BaseFunActivity extends AdActivity {

    /**
     * Filled by checkVideoPath; subclasses read it after a true result.
     */
    protected String videoPath;
    /**
     * Dialog of the running job; dismissProgress clears it.
     */
    protected ProgressDialog progressDialog;
    /**
     * Filled by checkVideoPaths.
     */
    protected ArrayList<String> videoPaths;

    // ==================== 抽象方法（子类必须实现） ====================

    /**
     * 存储权限获取成功后的回调
     */
    protected abstract void onStoragePermissionGranted();

    // ==================== 通用功能 ====================

    /**
     * 循环播放视频
     */
    protected void playVideo(VideoView videoView, String path) {
        videoView.setVideoPath(path);
        // On completion the video seeks back to 0 and starts again, so the preview loops.
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }

    /**
     * 显示进度对话框
     */
    protected void showProgress(String message) {
        // A new dialog replaces the field on each call, and dismissProgress closes only the one
        // the field holds, so call this once per job.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 关闭进度对话框
     */
    protected void dismissProgress() {
        // Does nothing when no dialog was shown or it is already closed, so onDestroy and every
        // result handler can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // A progress dialog still up goes with the activity.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * 请求存储权限
     */
    protected void requestStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is requested, and a denial does nothing.
        PermissionUtils.request(toastContext,
              "需要存储权限，用于图片，文件的获取和保存，实现功能",
              new PermissionUtils.PermissionResultListener() {
                  @Override
                  public void onGranted() {
                      onStoragePermissionGranted();
                  }

                  @Override
                  public void onDenied() {
                  }
              }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    // ==================== 保存回调 ====================

    /**
     * 创建保存回调
     * @param savePath 保存路径
     * @param finishOnSuccess 成功后是否提示并关闭页面
     * @param callback 结果回调（可选）
     */
    protected OnEditorListener createSaveCallback(String savePath, boolean finishOnSuccess, final ResultCallback... callback) {
        // Only callback[0] is used and the array may be empty. With finishOnSuccess false the page
        // stays open after a save, for example to allow another save.
        return new OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> onSaveSuccess(savePath, callback, finishOnSuccess));
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> onSaveFailed(savePath, callback));
            }
        };
    }

    /**
     * 创建处理回调（简单的成功/失败提示）
     */
    protected OnEditorListener createProcessCallback(String savePath) {
        // Same shape as createSaveCallback, but success always finishes the page and the prompt is
        // closed with dismissProgress.
        return new OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                // Logs the saved path before the UI-thread handling.
                Log.d("89757", "save: " + savePath);
                runOnUiThread(() -> onProcessSuccess(savePath));
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> onProcessFailed());
            }
        };
    }

    /**
     * 处理成功回调：关闭进度框，提示，关闭页面
     */
    private void onProcessSuccess(String path) {
        // Uses showToast, while the save and finish handlers build Toasts directly.
        dismissProgress();
        FileUtils.scanFile(context, path);
        showToast("保存成功~");
        finish();
    }

    /**
     * 处理失败回调：关闭进度框，提示失败
     */
    private void onProcessFailed() {
        dismissProgress();
        showToast("处理失败，可能格式不支持或已处理过！");
    }

    /**
     * 创建处理回调（关闭进度框并用Toast提示结果）
     */
    protected OnEditorListener createFinishCallback(String savePath) {
        // Success works like createProcessCallback's, but on failure the output file is deleted
        // and reported to OutputHandler.
        return new OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> onFinishSuccess(savePath));
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> onFinishFailed(savePath));
            }
        };
    }

    /**
     * 保存成功回调：关闭进度框、同步文件、回调，需要时提示并关闭页面
     */
    private void onSaveSuccess(String savePath, ResultCallback[] callback, boolean finishOnSuccess) {
        dismissProgress();
        FileUtils.scanFile(context, savePath);

        // For example, createSaveCallback(path, false) passes an empty array, so no callback runs
        // and, since finishOnSuccess is false, the page stays open.
        if (callback != null && callback.length > 0) {
            callback[0].success();
        }

        if (finishOnSuccess) {
            Toast.makeText(context, "保存成功~", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 保存失败回调：关闭进度框、处理文件、提示失败、错误回调
     */
    private void onSaveFailed(String savePath, ResultCallback[] callback) {
        dismissProgress();
        FileUtils.scanFile(context, savePath);
        FileUtils.scanFile(context, savePath);
        // The failed output path is reported to OutputHandler.
        OutputHandler.onFailed(savePath);

        // The application context is used for this toast.
        Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();

        // The callback's onFailure runs after the failure toast.
        if (callback != null && callback.length > 0) {
            callback[0].onFailure();
        }
    }

    /**
     * 处理成功回调：关闭进度条，提示，关闭页面
     */
    private void onFinishSuccess(String path) {
        dismissProgress();
        FileUtils.scanFile(context, path);
        Toast.makeText(context, "保存成功~", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 处理失败回调：关闭进度条，处理失败文件，提示失败
     */
    private void onFinishFailed(String path) {
        dismissProgress();
        // The partial output is removed before the failure is reported.
        FileUtils.deleteFile(context, path);
        OutputHandler.onFailed(path);
        Toast.makeText(context, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 回调接口
     */
    public interface ResultCallback {
        void onFailure();
        void success();
    }


    // ==================== TopBar工具 ====================

    /**
     * 初始化TopBar
     */
    protected void initTopBar(QMUITopBarLayout topBar, String title) {
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        // Export button with an icon and the id top_bar_right_text.
        topBar.addRightImageButton(R.mipmap.ic_export, R.id.top_bar_right_text)
              .setOnClickListener(v -> onExportClick(v));
    }

    /**
     * 返回按钮点击：关闭页面
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 导出按钮点击：请求存储权限
     */
    private void onExportClick(View v) {
        requestStoragePermission();
    }

    // ==================== 工具方法 ====================

    /**
     * 检查视频路径是否有效（单个视频）
     * @return true: 有效, false: 无效（已自动提示）
     */
    protected boolean checkVideoPath() {
        // A null, empty or missing path shows a toast and finishes the page. Callers should stop
        // setup when this returns false.
        videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(context, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 检查视频路径列表是否有效（多个视频）
     * @return true: 有效, false: 无效（已自动提示）
     */
    protected boolean checkVideoPaths() {
        // Only a null or empty list is rejected; each path in it is not checked for existence.
        videoPaths = getIntent().getStringArrayListExtra("videoPaths");
        if (videoPaths == null || videoPaths.isEmpty()) {
            Toast.makeText(context, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }
}
