// Stand-in for EpMedia's VideoHandle.EpEditor, written from the app's callers: builds the ffmpeg
// command for a clip/crop, a merge or a given argument list and runs it with the system's ffmpeg
// (through the RxFFmpeg stand-in), reporting progress (0..1), success or failure.
package VideoHandle;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class EpEditor {

    public static class OutputOption {
        String outPath;
        int width;
        int height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        RxFFmpegCommandList cmd = new RxFFmpegCommandList();
        if (video.clipDuration >= 0) {
            cmd.append("-ss").append(String.valueOf(video.clipStart)).append("-t").append(String.valueOf(video.clipDuration));
        }
        cmd.append("-i").append(video.videoPath);
        if (video.crop != null) {
            cmd.append("-vf").append(video.crop);
        }
        long duration = video.clipDuration >= 0 ? (long) (video.clipDuration * 1_000_000) : 0;
        run(cmd.append(option.outPath).build(), duration, listener);
    }

    public static void merge(List<EpVideo> videos, OutputOption option, OnEditorListener listener) {
        boolean audio = true;
        for (EpVideo video : videos) {
            audio &= hasAudio(video.videoPath);
        }
        RxFFmpegCommandList cmd = new RxFFmpegCommandList();
        StringBuilder scale = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < videos.size(); i++) {
            cmd.append("-i").append(videos.get(i).videoPath);
            scale.append("[" + i + ":v]scale=" + option.width + ":" + option.height
                    + ",setdar=" + option.width + "/" + option.height + "[v" + i + "];");
            concat.append("[v" + i + "]" + (audio ? "[" + i + ":a]" : ""));
        }
        concat.append("concat=n=" + videos.size() + ":v=1:a=" + (audio ? "1[outv][outa]" : "0[outv]"));
        cmd.append("-filter_complex").append(scale.toString() + concat).append("-map").append("[outv]");
        if (audio) {
            cmd.append("-map").append("[outa]");
        }
        run(cmd.append(option.outPath).build(), 0, listener);
    }

    public static void execCmd(String[] cmd, long duration, OnEditorListener listener) {
        RxFFmpegCommandList list = new RxFFmpegCommandList();
        list.addAll(Arrays.asList(cmd));
        run(list.build(), duration, listener);
    }

    private static boolean hasAudio(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a",
                    "-show_entries", "stream=index", "-of", "csv=p=0", path).start();
            return p.getInputStream().read() != -1;
        } catch (IOException e) {
            return false;
        }
    }

    private static void run(String[] cmd, long duration, OnEditorListener listener) {
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                listener.onSuccess();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                listener.onProgress(duration > 0 ? Math.min(1f, progressTime / (float) duration) : progress / 100f);
            }

            @Override
            public void onCancel() {
                listener.onFailure();
            }

            @Override
            public void onError(String message) {
                listener.onFailure();
            }
        });
    }
}
