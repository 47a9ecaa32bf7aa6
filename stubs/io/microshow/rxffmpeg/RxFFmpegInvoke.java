// Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg), written from the app's callers:
// runs the command with the system's ffmpeg program on an io thread, reports progress read from
// ffmpeg's log (time= against Duration:) on the main thread, finishes on exit code 0 and fails with
// the last lines of the log otherwise. Cancelling the subscription ends the ffmpeg process.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create((FlowableEmitter<RxFFmpegProgress> emitter) -> {
            try {
                List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-y"));
                args.addAll(Arrays.asList(command).subList(command.length > 0 && command[0].equals("ffmpeg") ? 1 : 0, command.length));
                // RxFFmpeg runs ffmpeg in-process through its bundled native library; this stub
                // needs an ffmpeg program on the PATH and, without one, fails through onError with
                // the IOException.
                Process process = new ProcessBuilder(args).start();
                emitter.setCancellable(process::destroy);
                BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));
                ArrayDeque<String> tail = new ArrayDeque<>();
                StringBuilder line = new StringBuilder();
                long duration = 0;
                int c;
                while ((c = err.read()) != -1) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    String text = line.toString();
                    line.setLength(0);
                    if (tail.size() == 10) {
                        tail.removeFirst();
                    }
                    tail.addLast(text);
                    Matcher durationMatch = DURATION.matcher(text);
                    Matcher timeMatch = TIME.matcher(text);
                    if (duration == 0 && durationMatch.find()) {
                        duration = micros(durationMatch);
                    } else if (duration > 0 && timeMatch.find()) {
                        long time = micros(timeMatch);
                        emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_PROGRESS,
                                (int) Math.min(100, time * 100 / duration), time));
                    }
                }
                if (process.waitFor() == 0) {
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, duration));
                    emitter.onComplete();
                } else {
                    emitter.tryOnError(new Throwable(String.join("\n", tail)));
                }
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post));
    }

    private static long micros(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1_000_000);
    }
}
