/*
 * Static helpers with no shared state. They build time stamps for file names, copy files in 64 KB
 * chunks, and turn byte counts and millisecond lengths into short texts. Locale.US keeps digits
 * and separators the same on every device.
 */
package com.ixsavo.control.iten.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for file names, file copying, and size and length texts.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * The current time down to the millisecond, e.g. "20240501_143005123", for new file names.
     */
    public static String getTimestamp() {
        // A new SimpleDateFormat on each call, since that class is not thread-safe. Two calls
        // within the same millisecond give the same stamp.
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    /**
     * Copies src to dst, replacing dst; false when either file cannot be read or written.
     */
    public static boolean copyFile(String src, String dst) {
        // src is opened before dst, so when src cannot be opened, dst is neither created nor
        // truncated.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The text after the last '.', e.g. "mp4" for "a/b.mp4"; "" when there is none.
     */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        // The '/' check stops a dot inside a folder name from counting: "a.b/c" gives "", while
        // "a/.b" gives "b".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    /**
     * e.g. 1536 gives "1.50KB", 5242880 gives "5.00MB".
     */
    public static String formatSize(long bytes) {
        // Small values get no decimals: 1000 gives "1000B", and negative counts land here too.
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        // Divides until the value is below 1024 or the unit reaches TB. So 1024^5 bytes stops at
        // TB and reads "1024.00TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatDuration(long millis) {
        // Only whole seconds count; the remainder is dropped, so 59999 gives "00:59".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Minutes wrap at 60 only in this form: 3725000 ms gives "01:02:05".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
