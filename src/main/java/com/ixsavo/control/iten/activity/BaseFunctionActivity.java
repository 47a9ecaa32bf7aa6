/*
 * Base screen for feature pages that plays an input video and reports FFmpeg processing through
 * one shared progress dialog. init reads a "Video" path and a "Videos" list from the Intent,
 * finishes when neither is usable, then builds the top bar and the player, and starts the single
 * path unless a subclass turns playback off. The player controller maps play-state codes to
 * overridable hooks and keeps the play button's selected flag in step. Subclasses get an
 * RxFFmpegSubscriber from createSubscriber, whose callbacks drive the dialog and end in
 * onProcessFinished or onProcessError. onDestroy clears the temp directory, the dialog, the
 * subscriber and the player.
 */
package com.ixsavo.control.iten.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.ResourceIds;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.common.AppConfig;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;
import com.xiao.nicevideoplayer.NoneVideoPlayerController;
import com.xiao.nicevideoplayer.NiceUtil;
import lib.media.picker.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能页面基类（已内置视频播放功能）
 */
@SuppressLint("SetTextI18n")
public abstract class BaseFunctionActivity extends AdActivity {
    /**
     * Never null after init: a missing extra becomes "", so length checks elsewhere are enough.
     */
    private String videoPath = "";//视频地址，由 Intent 传入
    protected ArrayList<String> mVideos;//多视频传递
    /**
     * Volume restored when the voice button is toggled back from mute; set in playVideo and never
     * zero unless the player reports a zero maximum.
     */
    private int savedVolume;
    private Dialog progressDialog;
    private RxFFmpegSubscriber subscriber;

    // 视频控件
    private QMUIAlphaImageButton playButton;
    private NiceVideoFilterPlayer videoPlayer;
    private TextView timeText;
    private QMUIAlphaImageButton voiceButton;

    // 顶部菜单栏
    private QMUITopBarLayout topBar;

    /**
     * Replaces any dialog already showing rather than reusing it, so at most one progress dialog
     * is held. title must be non-null; an empty title leaves the layout's own title text as it is.
     */
    protected final void showProgressDialog(String title/* ="" */,int progress /* = 0 */) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog=null;
        progressDialog = new Dialog(context, R.style.CustomDialog);
        progressDialog.setContentView(R.layout.dialog_progress);
        if (title.length() > 0) {
            TextView titleText = progressDialog.findViewById(ResourceIds.resIdTitle);
            if (titleText != null) {
                titleText.setText(title);
            }
        }
        ProgressBar progressBar = progressDialog.findViewById(ResourceIds.resIdProgressBar);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        // Both flags keep the user from closing the dialog; only dismissProgressDialog or a new
        // call to this method removes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Bit 1 of i replaces str with "" and bit 2 replaces progress with 0; a non-null obj always
     * throws.
     */
    public static /* synthetic */ void showProgressDialog$default(BaseFunctionActivity baseFunctionActivity, String str, int progress, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showProgressDialog");
        }
        if ((i & 1) != 0) {
            str = "";
        }
        if ((i & 2) != 0) {
            progress = 0;
        }
        baseFunctionActivity.showProgressDialog(str, progress);
    }

    protected final void updateProgress(int progress) {
        // With no dialog up, one is created first. Mask 1 swaps the null title for "", so for
        // progress 40 the call becomes showProgressDialog("", 40).
        if (progressDialog == null || !progressDialog.isShowing()) {
            showProgressDialog$default(this, null, progress, 1, null);
            return;
        }
        ProgressBar progressBar = progressDialog.findViewById(ResourceIds.resIdProgressBar);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        if (topBar != null) {
            // Posted to the top bar so onPlayRequested runs after the pending layout work; skipped
            // when the layout has no top bar.
            topBar.post(BaseFunctionActivity.this::onPlayRequested);
        }
    }

    public abstract void onPlayRequested();

    /**
     * 初始化代码
     */
    @Override
    protected void init() {
        final String v = getIntent().getStringExtra("Video");
        videoPath = v == null ? "" : v;
        mVideos = getIntent().getStringArrayListExtra("Videos");
        if (mVideos == null) mVideos = new ArrayList<>();
        // A missing or empty single path is accepted as long as the "Videos" list has entries;
        // only when both fail does the screen toast and finish before any view setup.
        if (videoPath.length() == 0 || !new File(videoPath).exists()) {
            if (mVideos.isEmpty()) {
                Toast toast = Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT);
                toast.show();
                finish();
                return;
            }
        }

        setupTopBar();
        setupPlayer();
    }

    private void setupTopBar() {
        topBar = findViewById(R.id.topBar);
        if (topBar != null) {
            ImageButton back = topBar.addLeftBackImageButton();
            if (back != null) {
                back.setOnClickListener(v -> BaseFunctionActivity.this.finish());
            }
        }
        if (topBar != null) {
            ImageButton btn = topBar.addRightImageButton(R.mipmap.ic_export, R.id.top_bar_right_image);
            if (btn != null) {
                btn.setOnClickListener(v -> {
                    // A selected play button means the video is playing, so clicking it pauses
                    // playback before the export step runs.
                    if (playButton != null && playButton.isSelected()) {
                        playButton.performClick();
                    }
                    // The shared AppConfig.playRequested flag decides between going straight to
                    // onPlayRequested and calling requestUnlock first.
                    if (AppConfig.playRequested) {
                        BaseFunctionActivity.this.onPlayRequested();
                    } else {
                        BaseFunctionActivity.this.requestUnlock();
                    }
                });
            }
        }
    }

    private void setupPlayer() {
        videoPlayer = findViewById(R.id.video_player);
        voiceButton = findViewById(R.id.qib_voice);
        playButton = findViewById(R.id.qib_play);
        timeText = findViewById(R.id.tv_time);

        if (videoPlayer != null) {
            NoneVideoPlayerController controller = new NoneVideoPlayerController(this) {
                @Override
                protected void onPlayStateChanged(int playerState) {
                    // Codes 3 and 5 select the play button and call onPlaying, 4 and 6 clear it
                    // and call onPaused, 2 starts the time updates and calls onPrepared, 8 calls
                    // onCompleted.
                    switch (playerState) {
                        case 2:
                            startUpdateProgressTimer();
                            BaseFunctionActivity.this.onPrepared();
                            break;
                        case 3:
                        case 5:
                            if (playButton != null) playButton.setSelected(true);
                            BaseFunctionActivity.this.onPlaying();
                            break;
                        case 4:
                        case 6:
                            if (playButton != null) playButton.setSelected(false);
                            BaseFunctionActivity.this.onPaused();
                            break;
                        case 8:
                            BaseFunctionActivity.this.onCompleted();
                            break;
                        // Codes -1 and 7 stop the time updates; the play button is cleared only
                        // when autoplay is off, then onStopped runs.
                        case -1:
                        case 7:
                            cancelUpdateProgressTimer();
                            if (!BaseFunctionActivity.this.isAutoPlay() && playButton != null) {
                                playButton.setSelected(false);
                            }
                            BaseFunctionActivity.this.onStopped();
                            break;
                    }
                }

                @Override
                protected void updateProgress() {
                    if (timeText != null) {
                        // Shows position and duration as "current/total" using NiceUtil.formatTime
                        // on the player's values.
                        timeText.setText(NiceUtil.formatTime(mNiceVideoPlayer.getCurrentPosition()) + "/" + NiceUtil.formatTime(mNiceVideoPlayer.getDuration()));
                    }
                }
            };
            videoPlayer.setController(controller);
        }
        if (videoPlayer != null) {
            videoPlayer.setAutoPlay(isAutoPlay());
        }
        // Plays videoPath by default (mask 1); a subclass returning false from shouldStartPlayback
        // must call playVideo itself.
        if (shouldStartPlayback()) {
            playVideoWithDefaults(this, null, 1, null);
        }
    }

    protected boolean shouldStartPlayback() {
        return true;
    }

    protected boolean isAutoPlay() {
        return true;
    }

    protected void onPrepared() {
    }

    protected void onCompleted() {
    }

    protected void onStopped() {
    }

    protected void onPaused() {

    }

    protected void onPlaying() {

    }

    /**
     * Hooks left empty here; each is called from the player controller or the FFmpeg subscriber so
     * subclasses override only the ones they need.
     */
    protected void onProcessError(String message) {
    }

    protected void onProcessFinished(String savePath) {
    }

    protected final String getVideoPath() {
        return videoPath;
    }

    protected final ArrayList<String> getVideos() {
        return mVideos;
    }

    /**
     * Stores the new subscriber in the field, replacing any earlier one, so onDestroy disposes
     * only the most recently created subscriber.
     */
    protected final RxFFmpegSubscriber createSubscriber(String savePath) {
        subscriber = new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {
                // Cancel, finish and error all close the dialog first; finish then passes the
                // captured savePath to onProcessFinished.
                BaseFunctionActivity.this.dismissProgressDialog();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                // Progress values go straight to updateProgress, which opens the dialog on the
                // first report if it is not already showing.
                BaseFunctionActivity.this.updateProgress(progress);
            }

            @Override
            public void onFinish() {
                BaseFunctionActivity.this.dismissProgressDialog();
                BaseFunctionActivity.this.onProcessFinished(savePath);
            }

            @Override
            public void onError(String message) {
                BaseFunctionActivity.this.dismissProgressDialog();
                BaseFunctionActivity.this.onProcessError(message);
            }
        };
        return subscriber;
    }

    protected final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App app = App.getInstance();
        // Deletes the application's temp directory whenever any feature screen is destroyed.
        FileUtils.deleteFile(
                app.getTempDir());
        // A progress dialog still up goes with the activity.
        dismissProgressDialog();
        // Disposing the subscriber stops further callbacks from reaching a destroyed activity.
        Disposable rxSubscription = this.subscriber;
        if (rxSubscription != null) {
            rxSubscription.dispose();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    protected final void playVideo(String path) {

        if (videoPlayer != null) {
            videoPlayer.setUpStart(path);
        }

        // When the player reports volume 0, half of the maximum becomes the restore level and the
        // voice button starts selected (muted); with a maximum of 15 this gives 7 by integer
        // division.
        savedVolume = videoPlayer != null ? videoPlayer.getVolume() : 0;
        if (savedVolume == 0) {
            savedVolume = videoPlayer != null ? videoPlayer.getMaxVolume() : 0;
            savedVolume = savedVolume / 2;
            if (voiceButton != null) {
                voiceButton.setSelected(true);
            }
        }

        if (voiceButton != null) {
            // Selected means muted: clicking restores savedVolume and clears the flag, otherwise
            // sets volume 0 and sets the flag. Each playVideo call replaces this listener.
            voiceButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    if (it.isSelected()) {
                        if (videoPlayer != null) {
                            videoPlayer.setVolume(savedVolume);
                        }
                        it.setSelected(false);
                    } else {
                        if (videoPlayer != null) {
                            videoPlayer.setVolume(0);
                        }
                        it.setSelected(true);
                    }
                }
            });

        }


        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    // Counts buffering-while-playing as playing so a click then pauses instead of
                    // restarting.
                    if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying())) {
                        videoPlayer.pause();
                    } else if (videoPlayer != null) {
                        videoPlayer.restart();
                    }
                }
            });

        }
    }

    /**
     * 播放视频
     *
     * @param videoPathStr 未传入时默认播放 videoPath
     */
    public static void playVideoWithDefaults(BaseFunctionActivity baseFunctionActivity, String videoPathStr, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playVideo");
        }
        // Bit 1 of i substitutes the activity's own videoPath for videoPathStr; a non-null obj
        // always throws.
        if ((i & 1) != 0) {
            videoPathStr = baseFunctionActivity.videoPath;
        }
        baseFunctionActivity.playVideo(videoPathStr);
    }
}
