// Stand-in for RxFFmpeg's RxFFmpegSubscriber (io.microshow.rxffmpeg), written from the app's callers:
// turns the events of RxFFmpegInvoke.runCommandRxJava into onProgress/onFinish/onError calls.
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class RxFFmpegSubscriber extends ResourceSubscriber<RxFFmpegProgress> {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress event) {
        if (event.state == RxFFmpegProgress.STATE_FINISH) {
            onFinish();
        } else {
            onProgress(event.progress, event.progressTime);
        }
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
