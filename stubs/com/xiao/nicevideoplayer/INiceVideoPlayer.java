// Stand-in for NiceVideoPlayer's INiceVideoPlayer, written from the app's callers: what a controller
// may ask of its player.
package com.xiao.nicevideoplayer;

/**
 * The library's interface also declares more calls, such as seekTo and release.
 */
public interface INiceVideoPlayer {
    void restart();

    void pause();

    boolean isPlaying();

    boolean isBufferingPlaying();

    boolean isFullScreen();

    void enterFullScreen();

    void exitFullScreen();

    long getDuration();

    long getCurrentPosition();
}
