package com.ixsavo.control.iten.base;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.entity.ExtractVideoModel;
import com.ixsavo.control.iten.util.TimeUtils;
import com.ixsavo.control.iten.view.CommonProgressDialog;
import com.rxjava.rxlife.h_2;

import java.util.ArrayList;

import k.f.i.q;
import k.f.i.t;

public final class VideoDownloader {
    private CommonProgressDialog progressDialog;

    private BaseActivity activity;
    private ImageListCallback imageListCallback;
    private DownloadCallback baseActivity;
    private AudioManager audioManager;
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
        originalVolume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    /**
     * 还原系统音量
     */
    public final void restoreVolume() {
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
        if (progressDialog == null) {
            progressDialog = new CommonProgressDialog(activity, "正在提取视频，请不要锁屏或切换APP", 0, 4, null);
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

        q.n("http://203.0.113.10:808/api/downloadByPlatform")
                .v("url", videoUrl)
                .v("platform", platform)
                .b(ExtractVideoModel.class)
                .c(f.a.n.a.b.b_2
                        .b())
                .f(new f.a.n.e.c_2<ExtractVideoModel>() {
                    @Override
                    public final void accept(ExtractVideoModel model) {
                        if (model.getCode() == 200) {
                            if (TextUtils.equals(model.getLinkType(), "video")) {
                                downloadVideo(model.getVideoUrl(), platform, model.getReal_url());
                            } else if (TextUtils.equals(model.getLinkType(), "normal")) {
                                dismissProgress();
                                ImageListCallback callback = imageListCallback;
                                if (callback != null) {
                                    callback.onImagesExtracted(model.getImageUrlList());
                                }
                            } else {
                                dismissProgress();
                                showErrorDialog("未获取到链接资源！请检查链接是否正确。", "视频链接获取失败", platform);
                            }
                        } else {
                            dismissProgress();
                            showErrorDialog(model.getMessage(), "视频链接获取结果", platform);
                        }
                    }
                }, new f.a.n.e.c_2<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        dismissProgress();
                        String message = error.getMessage();
                        showErrorDialog(
                                message == null ? "未获取到视频下载地址" : message,
                                "视频链接获取失败", platform);
                    }
                });
    }

    private void downloadVideo(String videoUrl, int platform, String link) {
        App instance = App.getInstance();
        String filePath = instance.getTempDir() + '/' + TimeUtils.currentTimeString() + ".mp4";
        t request = q.n(videoUrl);
        if (platform == 5) {
            request.i("Referer", link);
        }
        request.d(filePath, f.a.n.a.b.b_2.b(), new f.a.n.e.c_2<k.f.f.e_2>() {
            @Override
            public final void accept(k.f.f.e_2 progress) {
                CommonProgressDialog progressDialog = VideoDownloader.this.progressDialog;
                if (progressDialog != null) {
                    progressDialog.updateProgress(progress.b());
                }
            }
        }).i(h_2.c(activity)).a(new f.a.n.e.c_2<String>() {
            @Override
            public final void accept(String it) {
                dismissProgress();
                DownloadCallback baseActivity = VideoDownloader.this.baseActivity;
                if (baseActivity != null) {
                    baseActivity.onVideoDownloaded(filePath, videoUrl);
                }
            }
        }, new f.a.n.e.c_2<Throwable>() {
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
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.dismissTip();
            com.qmuiteam.qmui.widget.dialog.b_2.b_3 builder = new com.qmuiteam.qmui.widget.dialog.b_2.b_3(activity);
            builder.C(errorTitle + '(' + platform + ")：" + errorMsg);
            builder.c("确定", DismissListener.INSTANCE);
            builder.w();
        }
    }

    private void dismissProgress() {
        CommonProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.hideProgress();
        }
        this.progressDialog = null;
    }

}
