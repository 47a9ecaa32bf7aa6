// Stand-in for NiceVideoPlayer's NiceUtil, written from the app's callers.
package com.xiao.nicevideoplayer;

import java.util.Locale;

public class NiceUtil {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; "00:00" outside 0..24 h. */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
