// Stand-in for RxFFmpeg's RxFFmpegProgress (io.microshow.rxffmpeg), written from the app's callers:
// one event of a running command, a progress step or the finish.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_FINISH = 2;

    public int state;
    public int progress;
    public long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
