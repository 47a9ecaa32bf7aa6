// Stand-in for NiceVideoPlayer's NiceVideoPlayerController, written from the app's callers: the
// view laid over a player that is told its state changes and can refresh progress each second.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the library's controller, this base handles no touch, so there is no slide to seek or to
 * change brightness or volume.
 */
public abstract class NiceVideoPlayerController extends FrameLayout {
    protected INiceVideoPlayer mNiceVideoPlayer;

    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    protected abstract void onPlayStateChanged(int playState);

    protected abstract void updateProgress();

    protected void reset() {
        cancelUpdateProgressTimer();
    }

    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        post(mUpdateProgressTask);
    }

    protected void cancelUpdateProgressTimer() {
        removeCallbacks(mUpdateProgressTask);
    }
}
