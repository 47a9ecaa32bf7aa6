// Stand-in for the NiceVideoPlayer fork's NoneVideoPlayerController, written from the app's
// callers: a controller with no controls of its own.
package com.xiao.nicevideoplayer;

import android.content.Context;

public class NoneVideoPlayerController extends NiceVideoPlayerController {

    public NoneVideoPlayerController(Context context) {
        super(context);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
    }

    @Override
    protected void updateProgress() {
    }
}
