// Stand-in for NiceVideoPlayer's NiceVideoPlayer, written from the app's callers: a FrameLayout that
// plays a url or path with android.media.MediaPlayer onto a TextureView (centred at the video's
// aspect ratio) and tells its controller each state change.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    /** Reported (the state itself is kept) once the video's width and height are known. */
    public static final int STATE_VIDEO_SIZE_CHANGED = 8;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;
    private final AudioManager mAudioManager;
    private final FrameLayout mContainer;
    private final TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private NiceVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int width = getVideoWidth();
                int height = getVideoHeight();
                if (width > 0 && height > 0) {
                    float scale = Math.min(getMeasuredWidth() / (float) width, getMeasuredHeight() / (float) height);
                    setMeasuredDimension((int) (width * scale), (int) (height * scale));
                }
            }
        };
        mTextureView.setSurfaceTextureListener(this);
        mContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setUpStart(String url) {
        setUp(url, null);
        start();
    }

    public void setController(NiceVideoPlayerController controller) {
        mContainer.removeView(mController);
        mController = controller;
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (mCurrentState != STATE_IDLE) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        // NiceVideoPlayer itself plays with ijkplayer's IjkMediaPlayer unless setPlayerType picks
        // the native player, and asks for audio focus first; this stub always uses
        // android.media.MediaPlayer and never requests focus.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        openMediaPlayer();
    }

    private void openMediaPlayer() {
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.prepareAsync();
            changeState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            changeState(STATE_ERROR);
        }
    }

    @Override
    public void restart() {
        // The library answers a completed video by resetting the player and opening the source
        // again; this stub calls start() on the finished MediaPlayer, which plays the prepared
        // source from the beginning.
        if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_COMPLETED) {
            mMediaPlayer.start();
            changeState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            changeState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_ERROR) {
            mMediaPlayer.reset();
            openMediaPlayer();
        }
    }

    @Override
    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_BUFFERING_PAUSED);
        }
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    @Override
    public void enterFullScreen() {
        if (mCurrentMode == MODE_FULL_SCREEN) {
            return;
        }
        // The library also hides the action bar and turns the activity to landscape here; this
        // stub only moves the container into the content view, and exitFullScreen restores nothing
        // more.
        removeView(mContainer);
        ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content))
                .addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_FULL_SCREEN;
    }

    @Override
    public void exitFullScreen() {
        if (mCurrentMode == MODE_NORMAL) {
            return;
        }
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_NORMAL;
    }

    @Override
    public long getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
    }

    public void release() {
        // The library's release also saves the play position for the url; this stub keeps no
        // position.
        exitFullScreen();
        releasePlayer();
        mController.reset();
    }

    TextureView getTextureView() {
        return mTextureView;
    }

    private void changeState(int state) {
        mCurrentState = state;
        mController.onPlayStateChanged(state);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        changeState(STATE_PREPARED);
        mp.start();
        // The library reports STATE_PLAYING only when MEDIA_INFO_VIDEO_RENDERING_START arrives;
        // here the controller gets PREPARED and PLAYING back to back.
        changeState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        changeState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        changeState(STATE_ERROR);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            changeState(mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED
                    ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            changeState(mCurrentState == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        mTextureView.requestLayout();
        mController.onPlayStateChanged(STATE_VIDEO_SIZE_CHANGED);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
