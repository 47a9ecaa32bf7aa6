/*
 * Plays a local video file full screen, on a loop, with a seek bar and elapsed and total time
 * labels. onCreate sets the layout and then initPlayer checks the path from the "paramsPath" extra
 * and attaches the player listeners. Once the video is prepared, the seek bar range becomes the
 * duration in milliseconds and ProgressHandler starts polling on the main thread. While the user
 * drags the bar, isSeeking stops the poll from moving the thumb, and letting go seeks the video.
 * onPause and onResume pause the video and restore its position from the seek bar.
 */
package com.ixsavo.control.iten.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.ixsavo.control.iten.ResourceIds;

import lib.media.picker.util.FileUtils;
import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.HashMap;

public final class PreviewVideoActivity extends Activity {

    public static final Companion companion = new Companion();
    /**
     * Id-to-view cache behind findViewCached, created lazily.
     */
    private HashMap viewCache;
    /**
     * One handler for the whole activity, so every progress message goes to the same main-thread
     * queue.
     */
    private final ProgressHandler progressHandler = new ProgressHandler();
    /**
     * True from the moment a drag on the seek bar starts until it ends. ProgressHandler reads it
     * so it does not overwrite the thumb under the user's finger.
     */
    private boolean isSeeking;

    /**
     * Calls findViewById only when the id has no non-null cached view, then stores the result.
     */
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), view);
        }
        return view;
    }

    /**
     * Has to run after setContentView, because every lookup here goes through findViewCached.
     */
    private final void initPlayer() {
        ((QMUIAlphaImageButton) findViewCached(ResourceIds.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        String stringExtra = getIntent().getStringExtra("paramsPath");
        // isEmpty stays true for a null or zero-length extra. The next check only builds a File
        // once the path is known to be non-empty.
        boolean isEmpty = true;
        if (stringExtra != null && stringExtra.length() != 0) {
            isEmpty = false;
        }
        // A bad path shows the "video error or does not exist" toast and closes the screen. The
        // return skips attaching the player listeners.
        if (isEmpty || !new File(stringExtra).exists()) {
            Toast.makeText(this, "视频错误或不存在！", 0).show();
            finish();
            return;
        }
        ((VideoView) findViewCached(ResourceIds.videoView)).setVideoPath(stringExtra);
        ((VideoView) findViewCached(ResourceIds.videoView)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mediaPlayer) {
                SeekBar seekBar = (SeekBar) PreviewVideoActivity.this.findViewCached(ResourceIds.sbVideoProgress);
                // Duration and progress are both in milliseconds, so bar position maps directly to
                // video position: a 90 s clip gives max 90000, and a progress of 45000 is the
                // midpoint.
                seekBar.setMax(mediaPlayer.getDuration());
                TextView textView = (TextView) PreviewVideoActivity.this.findViewCached(ResourceIds.tvTimeEnd);
                textView.setText(FileUtils.formatTime(mediaPlayer.getDuration()));
                ((VideoView) PreviewVideoActivity.this.findViewCached(ResourceIds.videoView)).start();
                // Starts the polling loop. It keeps running only while the video is playing.
                PreviewVideoActivity.getProgressHandler(PreviewVideoActivity.this).requestProgressUpdate();
            }
        });
        ((VideoView) findViewCached(ResourceIds.videoView)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Loops playback: on completion the video returns to 0 and starts again.
            @Override
            public final void onCompletion(MediaPlayer mediaPlayer) {
                ((VideoView) PreviewVideoActivity.this.findViewCached(ResourceIds.videoView)).seekTo(0);
                ((VideoView) PreviewVideoActivity.this.findViewCached(ResourceIds.videoView)).start();
            }
        });
        ((SeekBar) findViewCached(ResourceIds.sbVideoProgress)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textView = (TextView) PreviewVideoActivity.this.findViewCached(ResourceIds.tvTimeStart);
                textView.setText(FileUtils.formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                PreviewVideoActivity.this.isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The flag is cleared before the seek so that the next poll can move the thumb
                // again. The video jumps to wherever the thumb was released.
                PreviewVideoActivity.this.isSeeking = false;
                VideoView videoView = (VideoView) PreviewVideoActivity.this.findViewCached(ResourceIds.videoView);
                SeekBar seekBar2 = (SeekBar) PreviewVideoActivity.this.findViewCached(ResourceIds.sbVideoProgress);
                videoView.seekTo(seekBar2.getProgress());
            }
        });
    }

    /**
     * Static accessors that take the activity explicitly. The prepared listener reaches the
     * handler through getProgressHandler.
     */
    public static final ProgressHandler getProgressHandler(PreviewVideoActivity activity) {
        return activity.progressHandler;
    }

    public static final boolean isSeeking(PreviewVideoActivity activity) {
        return activity.isSeeking;
    }

    public static final void setSeeking(PreviewVideoActivity activity, boolean seeking) {
        activity.isSeeking = seeking;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        initPlayer();
    }

    @Override
    protected void onPause() {
        // Pauses playback when the screen is no longer in the foreground.
        super.onPause();
        ((VideoView) findViewCached(ResourceIds.videoView)).pause();
    }

    @Override
    protected void onResume() {
        // If the video is not playing, it is moved back to the seek bar position so that it
        // resumes from where the bar shows.
        super.onResume();
        VideoView videoView = (VideoView) findViewCached(ResourceIds.videoView);
        if (!videoView.isPlaying()) {
            VideoView videoView2 = (VideoView) findViewCached(ResourceIds.videoView);
            SeekBar seekBar = (SeekBar) findViewCached(ResourceIds.sbVideoProgress);
            videoView2.seekTo(seekBar.getProgress());
        }
    }

    // Refreshes the seek bar and elapsed time every 50 ms while the video plays
    private final class ProgressHandler extends Handler {
        /**
         * Re-entry point that posts the next progress message.
         */
        private final Runnable progressRunnable = new Runnable() {
            @Override
            public final void run() {
                requestProgressUpdate();
            }
        };

        ProgressHandler() {
            // Bound to the main looper, so handleMessage can touch the views directly.
            super(Looper.getMainLooper());
        }

        public final void requestProgressUpdate() {
            // The message content is not used; what 0 only triggers handleMessage.
            sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoView videoView = (VideoView) findViewCached(ResourceIds.videoView);
            // The loop continues only while the video plays. After a pause or a stop it ends, and
            // only another requestProgressUpdate starts it again.
            if (videoView.isPlaying()) {
                if (!isSeeking) {
                    SeekBar seekBar = (SeekBar) findViewCached(ResourceIds.sbVideoProgress);
                    VideoView videoView2 = (VideoView) findViewCached(ResourceIds.videoView);
                    seekBar.setProgress(videoView2.getCurrentPosition());
                    TextView textView = (TextView) findViewCached(ResourceIds.tvTimeStart);
                    SeekBar seekBar2 = (SeekBar) findViewCached(ResourceIds.sbVideoProgress);
                    textView.setText(FileUtils.formatTime(seekBar2.getProgress()));
                }
                // A 50 ms delay gives about 20 refreshes per second.
                postDelayed(this.progressRunnable, 50);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Anko starts the activity with the path in the "paramsPath" extra that initPlayer reads.
         */
        public final void launch(Context context, String path) {
            AnkoInternals.internalStartActivity(context, PreviewVideoActivity.class, new Pair[]{TuplesKt.to("paramsPath", path)});
        }
    }
}
