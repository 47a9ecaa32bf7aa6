// Stand-in for NiceVideoPlayer's TxVideoPlayerController, written from the app's callers: shows a
// title; a tap pauses or resumes, a long press enters or leaves full screen.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final TextView mTitle;

    public TxVideoPlayerController(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // In the library a tap only shows or hides the top and bottom bars, whose buttons play,
        // seek and switch full screen; this stub has no such bars.
        setOnClickListener(v -> {
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else {
                mNiceVideoPlayer.restart();
            }
        });
        setOnLongClickListener(v -> {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
            return true;
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
    }

    @Override
    protected void updateProgress() {
    }
}
