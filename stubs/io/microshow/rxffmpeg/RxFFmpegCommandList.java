// Stand-in for RxFFmpeg's RxFFmpegCommandList (io.microshow.rxffmpeg), written from the app's callers:
// the arguments of one ffmpeg command, starting with "ffmpeg -y" as RxFFmpeg's list does.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
