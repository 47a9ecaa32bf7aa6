/*
 * Pulls thumbnail frames from a video on a new background thread. It also finds the audio track in
 * a MediaExtractor the caller has already opened. The frame callbacks run on that worker thread,
 * so a listener that touches views must post to the main thread itself, as CutView does.
 */
package com.ixsavo.control.iten.util;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

/**
 * Frames and tracks of video files.
 */
public final class MediaUtils {
    /**
     * Frames are scaled down to this width, as they are only shown as thumbnails.
     */
    private static final int FRAME_WIDTH = 160;

    private MediaUtils() {
    }

    public interface FrameListener {
        void loadItemFrame(Bitmap bitmap);

        void loadOver();
    }

    /**
     * On a worker thread, hands count frames spread evenly over the video to the listener, in
     * order, then calls loadOver (also when the file cannot be read).
     */
    public static void loadFrames(String path, int count, FrameListener listener) {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // The metadata gives milliseconds, while getFrameAtTime takes microseconds, hence
                // the factor of 1000. A missing duration makes parseLong throw; the catch below
                // absorbs that, and the listener gets loadOver with no frames.
                long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                for (int i = 0; i < count; i++) {
                    // Frame i is taken at i/count of the length, so the first is at 0 and the last
                    // falls before the end. For a 10 s video and a count of 10, the times are 0 s,
                    // 1 s, up to 9 s. OPTION_CLOSEST_SYNC takes the nearest key frame, which is
                    // faster but not exact.
                    Bitmap frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        // Keeps the aspect ratio: a 1920x1080 frame becomes 160x90. The floor of 1
                        // prevents a zero height for extremely wide frames, which
                        // createScaledBitmap would reject.
                        int height = Math.max(1, frame.getHeight() * FRAME_WIDTH / frame.getWidth());
                        listener.loadItemFrame(Bitmap.createScaledBitmap(frame, FRAME_WIDTH, height, true));
                    }
                }
            } catch (RuntimeException e) {
                // Any failure in reading stops the loop. Frames already delivered stay delivered,
                // and loadOver still follows.
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs only after the retriever has been released, on success and on failure alike.
            listener.loadOver();
        }).start();
    }

    /**
     * Index of the first audio track, or -1 when there is none.
     */
    public static int findAudioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            // A track whose format has no MIME type is treated as not audio.
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }
}
