/*
 * Writes the failed path to the log as a warning under the tag OutputHandler and does nothing
 * else.
 */
package lib.media.picker;

import android.util.Log;

/**
 * Told about an output file whose processing failed (after it was synced or discarded).
 */
public class OutputHandler {
    public static void onFailed(String path) {
        Log.w("OutputHandler", "output failed: " + path);
    }
}
