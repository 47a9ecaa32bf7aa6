// Stand-in for the NiceVideoPlayer fork's NiceVideoFilterPlayer, written from the app's callers: a
// NiceVideoPlayer that previews a colour filter on its picture, keeps the ComposerParams (source and
// filter) for exporting with VideoComposer, can start over with another video and, with auto play
// on, plays again from the start when the video completes.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.marvhong.videoeffect.ComposerParams;

import java.util.Map;

public class NiceVideoFilterPlayer extends NiceVideoPlayer {
    private final ComposerParams comproserParams = new ComposerParams();
    private boolean autoPlay;

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setUp(String url, Map<String, String> headers) {
        super.setUp(url, headers);
        comproserParams.srcPath = url;
    }

    public void setUpResetStart(String url) {
        releasePlayer();
        setUpStart(url);
    }

    public ComposerParams getComproserParams() {
        return comproserParams;
    }

    public void setFilter(ColorMatrix filter) {
        comproserParams.filter = filter;
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filter));
        getTextureView().setLayerPaint(paint);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        if (autoPlay) {
            restart();
        }
    }
}
