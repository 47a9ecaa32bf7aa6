// Stand-in for marvhong VideoEffect's VideoComposer, written from the app's callers: renders
// srcPath to destPath with the chosen colour filter by running the system's ffmpeg (through the
// RxFFmpeg stand-in) with the matching colorchannelmixer expression.
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.ComposerParams;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class VideoComposer {

    public interface Listener {
        void onProgress(double progress);

        void onSuccess();

        void onError(Exception exception);
    }

    private final ComposerParams params;
    private Listener listener;
    private RxFFmpegSubscriber subscriber;

    public VideoComposer(ComposerParams params) {
        this.params = params;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        RxFFmpegCommandList cmd = new RxFFmpegCommandList();
        cmd.append("-i").append(params.srcPath);
        if (params.filter != null) {
            float[] m = params.filter.getArray();
            StringBuilder mixer = new StringBuilder("colorchannelmixer=");
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 4; col++) {
                    mixer.append(m[row * 5 + col]).append(row == 2 && col == 3 ? "" : ":");
                }
            }
            cmd.append("-vf").append(mixer.toString());
        }
        subscriber = RxFFmpegInvoke.getInstance().runCommandRxJava(cmd.append(params.destPath).build())
                .subscribeWith(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        listener.onProgress(progress / 100d);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String message) {
                        listener.onError(new Exception(message));
                    }
                });
    }

    public void cancel() {
        if (subscriber != null) {
            subscriber.dispose();
        }
    }
}
