/*
 * Shared helpers for the Robolectric tests. backend() starts one local server per JVM and points
 * "app.server" at it; storage() readies each test; findText, find and dialogText search view
 * trees. pick drives the media picker and returns its result to the starting activity, waitFor
 * runs the main looper until a condition holds, and makeVideo creates clips with the ffmpeg found
 * on the PATH.
 */
package com.ixsavo.control.iten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavo.control.iten.backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import lib.media.picker.PickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in on 127.0.0.1, waiting on the main looper, ffmpeg media. */
public final class TestSupport {
    /**
     * Null until the first backend() call; later calls reuse this server.
     */
    private static BackendServer backend;

    private TestSupport() {
    }

    /** Starts the backend stand-in once and points the app's server settings at it. */
    public static synchronized BackendServer backend() throws java.io.IOException {
        if (backend == null) {
            // Port 0 lets the system choose a port, which is read back to build the URL.
            backend = BackendServer.start(0, new File("target/served"));
            String base = "http://127.0.0.1:" + backend.getPort() + "/";
            // Activities built after this call use this base URL; tests that point it elsewhere
            // restore it themselves.
            System.setProperty("app.server", base);
        }
        return backend;
    }

    /** Gives the device its shared storage (Robolectric starts without one); call it in @Before. */
    public static File storage() {
        // ButterKnife's click guard is static and survives a test that ends before re-enabling it
        try {
            Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
            guard.setAccessible(true);
            // The field is static, so set takes null as its target.
            guard.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Robolectric has no external storage until a directory is added.
        return ShadowEnvironment.addExternalDir("sdcard");
    }

    /** The TextView under the view that shows exactly the text, or null. */
    public static TextView findText(View view, String text) {
        // Comparing getText().toString() matches the plain text whatever spans it carries.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under the view of the type (showing exactly the text, unless null), or null. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        // With a non-null text, the cast to TextView requires type to be a TextView type; find(v,
        // ListView.class, null) matches on type alone.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** All texts of the latest dialog (tip or message dialog), one a line; "" before any dialog. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // A view's own text comes first, then each child's text followed by a newline.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    /** Taps the button, picks the rows in the picker the app starts, and hands its answer back. */
    public static void pick(Activity from, int button, int... rows) {
        from.findViewById(button).performClick();
        // getNextStartedActivity removes the intent from the queue, so each request is read once.
        Intent request = shadowOf(from).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PickerActivity.class, request).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class, null);
        // Only the last entry of rows is checked, so rows should end with the highest index they
        // use.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > rows[rows.length - 1]);
        for (int row : rows) {
            list.performItemClick(list.getChildAt(row), row, row);
        }
        // The confirm button is found by its exact text.
        find(picker.getWindow().getDecorView(), Button.class, "完成").performClick();
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds or 20 s pass. */
    public static void waitFor(BooleanSupplier condition) {
        // The 20 s deadline is wall time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor runs the main looper's tasks due within the next 100 ms; the sleep gives
            // background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Makes a small test clip (colour bars, with a tone) of the given seconds with ffmpeg. */
    public static File makeVideo(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        // Two lavfi inputs give test video and a sine tone; -shortest ends at the shorter stream,
        // and -y overwrites an existing file.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=15:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getAbsolutePath())
                .redirectErrorStream(true).start();
        // Draining the merged output before waitFor stops ffmpeg from blocking on a full pipe.
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed");
        }
        return file;
    }
}
