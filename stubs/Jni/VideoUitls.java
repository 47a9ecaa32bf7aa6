// Stand-in for EpMedia's Jni.VideoUitls, written from the app's callers: the duration of a video
// in microseconds, read with the system's ffprobe (0 when it cannot be read).
package Jni;

import java.io.IOException;

public class VideoUitls {

    public static long getDuration(String url) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", url).start();
            return (long) (Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim()) * 1_000_000);
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }
}
