/*
 * Turns a share link into a video file or a list of images. extractVideo shows a progress dialog
 * and asks the server to resolve the link. A video result goes on to downloadVideo, which saves
 * into the app temp dir and calls DownloadCallback; an image result goes to ImageListCallback.
 * Every end path closes the progress dialog, and failures show a message dialog. Callbacks must be
 * set before extraction to be called. muteAudio and restoreVolume form a pair that saves and
 * brings back the music stream volume.
 */
package com.ixsavo.control.iten.base;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.entity.ExtractVideoModel;
import com.ixsavo.control.iten.util.TimeUtils;
import com.ixsavo.control.iten.view.CommonProgressDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public final class VideoDownloader {
    /**
     * Non-null while an extraction or download runs; stays open from extractVideo through
     * downloadVideo.
     */
    private CommonProgressDialog progressDialog;

    private BaseActivity activity;
    private ImageListCallback imageListCallback;
    /**
     * Holds the DownloadCallback despite its name.
     */
    private DownloadCallback baseActivity;
    private AudioManager audioManager;
    /**
     * Holds 0 both when the volume was 0 and when there was no AudioManager.
     */
    private int originalVolume;

    public VideoDownloader(BaseActivity mActivity) {
        activity = mActivity;
    }


    /**
     * 为了能恢复静音动作而设计
     */
    public final void muteAudio() {
        Object systemService = activity.getSystemService(Context.AUDIO_SERVICE);
        if (systemService instanceof AudioManager) {
            audioManager = (AudioManager) systemService;
        }
        // For example, a volume of 7 is saved here, the stream is then set to 0, and restoreVolume
        // sets it back to 7.
        originalVolume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    /**
     * 还原系统音量
     */
    public final void restoreVolume() {
        // A saved 0 means there is nothing to restore, so the stream is left alone.
        if (originalVolume == 0) {
            return;
        }
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        }
    }

    public final void setImageListCallback(ImageListCallback listener) {
        imageListCallback = listener;
    }

    public final void setDownloadCallback(DownloadCallback listener) {
        baseActivity = listener;
    }

    public interface ImageListCallback {
        void onImagesExtracted(ArrayList<String> imageUrls);
    }

    public interface DownloadCallback {
        void onVideoDownloaded(String filePath, String link);
    }

    private void showProgressDialog() {
        // Creates a dialog only when none is open, so a second extractVideo call reuses the
        // running one.
        if (progressDialog == null) {
            progressDialog = new CommonProgressDialog(activity, "正在提取视频，请不要锁屏或切换APP");
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    /**
     * 下载视频
     */
    public final void extractVideo(String videoUrl, int platform) {
        showProgressDialog();

        RxHttp.get(AppConfig.serverUrl() + "api/downloadByPlatform")
                .add("url", videoUrl)
                .add("platform", platform)
                .asClass(ExtractVideoModel.class)
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Consumer<ExtractVideoModel>() {
                    @Override
                    public final void accept(ExtractVideoModel model) {
                        // Only code 200 is read further; any other code shows the server's
                        // message.
                        if (model.getCode() == 200) {
                            if (TextUtils.equals(model.getLinkType(), "video")) {
                                // The progress dialog stays open and shows the download progress.
                                downloadVideo(model.getVideoUrl(), platform, model.getReal_url());
                            } else if (TextUtils.equals(model.getLinkType(), "normal")) {
                                // Image results close the progress dialog; without a callback the
                                // list is dropped.
                                dismissProgress();
                                ImageListCallback callback = imageListCallback;
                                if (callback != null) {
                                    callback.onImagesExtracted(model.getImageUrlList());
                                }
                            } else {
                                dismissProgress();
                                // Any other linkType counts as no resource found.
                                showErrorDialog("未获取到链接资源！请检查链接是否正确。", "视频链接获取失败", platform);
                            }
                        } else {
                            dismissProgress();
                            showErrorDialog(model.getMessage(), "视频链接获取结果", platform);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        dismissProgress();
                        // Falls back to a fixed text when the error has no message.
                        String message = error.getMessage();
                        showErrorDialog(
                                message == null ? "未获取到视频下载地址" : message,
                                "视频链接获取失败", platform);
                    }
                });
    }

    private void downloadVideo(String videoUrl, int platform, String link) {
        App instance = App.getInstance();
        // Named by a timestamp with a .mp4 suffix in the app temp dir.
        String filePath = instance.getTempDir() + '/' + TimeUtils.getTimestamp() + ".mp4";
        RxHttpNoBodyParam request = RxHttp.get(videoUrl);
        // Only for platform 5, the response's real_url is sent as Referer.
        if (platform == 5) {
            request.addHeader("Referer", link);
        }
        // Progress arrives on the main thread and updates the dialog while it exists.
        request.asDownload(filePath, AndroidSchedulers.mainThread(), new Consumer<Progress>() {
            @Override
            public final void accept(Progress progress) {
                CommonProgressDialog progressDialog = VideoDownloader.this.progressDialog;
                if (progressDialog != null) {
                    progressDialog.updateProgress(progress.getProgress());
                }
            }
        }).to(RxLife.toMain(activity)).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String it) {
                dismissProgress();
                DownloadCallback baseActivity = VideoDownloader.this.baseActivity;
                if (baseActivity != null) {
                    // Passes the saved file path and the URL the file was fetched from.
                    baseActivity.onVideoDownloaded(filePath, videoUrl);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                dismissProgress();
                String string = error.getMessage();
                if (string == null) {
                    string = "下载出错了！";
                }
                showErrorDialog(string, "视频提取失败", platform);
            }
        });
    }

    private void showErrorDialog(String errorMsg, String errorTitle, int platform) {
        // Skips the dialog once the activity is finishing or destroyed, since no window can be
        // shown there.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            // Closes any loading tip of the activity first.
            activity.dismissTip();
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
            // For example, title T, platform 3 and message M give "T(3)：M".
            builder.setMessage(errorTitle + '(' + platform + ")：" + errorMsg);
            builder.addAction("确定", DismissListener.INSTANCE);
            builder.show();
        }
    }

    private void dismissProgress() {
        CommonProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            // The field is then nulled so the next showProgressDialog builds a new dialog.
            progressDialog.hideProgress();
        }
        this.progressDialog = null;
    }

}
