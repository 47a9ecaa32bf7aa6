/*
 * Tests casting from the Home tiles against a local RendererServer shared by all its tests, whose
 * address reaches the app through the "screening.renderers" property. With no device connected a
 * tile opens MainActivity's device list, and tapping the renderer connects. Once connected, a tile
 * starts PickerActivity for a result; openPicker builds it, and castPicked taps rows, presses
 * done, returns the result to main by hand, then builds the cast screen and taps one of its rows.
 * openPicker must run before castPicked or the cancel check, because it stores the request they
 * hand results back to. Media files are made with ffmpeg and given modification times that set the
 * picker's order.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.TPActivity;
import com.ixsavo.control.iten.view.DeviceListDialog;
import com.toupin.lib.screening.renderer.RendererServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lib.media.picker.PickerActivity;
import lib.media.picker.model.AudioItem;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
    /**
     * Started once on a free port; its last URL and type show what the app sent.
     */
    private static RendererServer renderer;
    private MainActivity main;

    @BeforeClass
    public static void servers() throws Exception {
        TestSupport.backend();
        renderer = new RendererServer("Test TV");
        renderer.start(0);
    }

    @AfterClass
    public static void stopRenderer() {
        renderer.stop();
    }

    @Before
    public void setUp() {
        TestSupport.storage();
        System.setProperty("screening.renderers", "127.0.0.1:" + renderer.getPort());
        // Built after the property is set, so its device search finds this test's renderer.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeTilesConnectThenCastPickedVideoAndImages() throws Exception {
        File video = TestSupport.makeVideo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4"), 2);
        // red is older (time 1000) than blue (time 2000), so the newest-first picker shows blue at
        // row 0 and red at row 1.
        File red = image("red.png", "red", 1000);
        image("blue.png", "blue", 2000);

        // unconnected, the video tile opens the device list; tapping the renderer connects
        DeviceListDialog list = tap(R.id.tp_1);
        RecyclerView devices = list.findViewById(R.id.rv_devices);
        TestSupport.waitFor(() -> devices.getChildCount() == 1);
        assertEquals("Test TV", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        devices.getChildAt(0).performClick();
        TestSupport.waitFor(() -> App.getInstance().deviceConnected);
        // The connected device's address is the same host and port string given in the property.
        assertEquals("127.0.0.1:" + renderer.getPort(), App.getInstance().selectedDevice.getAddress());
        // The device list closes once connecting succeeds.
        assertFalse(list.isShow());

        // connected, the video tile picks one video, which the cast screen sends
        ListView picker = openPicker(R.id.tp_1);
        assertEquals(1, picker.getCount());
        castPicked(picker, 0, 0);
        // The renderer gets the file path as its URL, with type 2 for a video.
        assertEquals(video.getPath(), renderer.getLastUrl());
        assertEquals(2, renderer.getLastType());

        // the images tile picks several images (newest first); the tapped one is sent
        picker = openPicker(R.id.tp_3);
        assertEquals(2, picker.getCount());
        // Both images are picked, rows 0 and 1; cast row 1 keeps the picker's order, so red is the
        // one sent, with type 1.
        castPicked(picker, 1, 0, 1);
        assertEquals(red.getPath(), renderer.getLastUrl());
        assertEquals(1, renderer.getLastType());
    }

    @Test
    public void aRendererGoneAtTheTapLeavesUnconnectedAndTheCastScreenAsksForADevice() throws Exception {
        RendererServer gone = new RendererServer("Gone");
        gone.start(0);
        // Only this renderer is listed, so the single row below is the one that goes away.
        System.setProperty("screening.renderers", "127.0.0.1:" + gone.getPort());
        RecyclerView devices = tap(R.id.tp_3).findViewById(R.id.rv_devices);
        TestSupport.waitFor(() -> devices.getChildCount() == 1);
        // Stopped after it is listed but before the tap, so the connect attempt fails.
        gone.stop();
        devices.getChildAt(0).performClick();
        // The toast carries a custom view, so its text is searched in that view instead of read as
        // plain toast text.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                && TestSupport.findText(ShadowToast.getLatestToast().getView(), "连接设备失败") != null);
        assertFalse(App.getInstance().deviceConnected);

        // The cast screen is built straight from an intent with TYPE 2 and one item, without the
        // picker.
        AudioItem item = new AudioItem();
        item.setName("x.mp4");
        Intent intent = new Intent(main, TPActivity.class).putExtra("TYPE", 2).putExtra("MODEL", item);
        TPActivity tp = Robolectric.buildActivity(TPActivity.class, intent).setup().get();
        RecyclerView rows = tp.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Unconnected, a tap on a row opens the screen's own device list instead of sending.
        assertTrue(tp.deviceListDialog.isShow());
    }

    @Test
    public void pickerKeepsToItsMaxCountAndCancellingOpensNoCastScreen() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        TestSupport.makeVideo(new File(dir, "a.mp4"), 1);
        TestSupport.makeVideo(new File(dir, "b.mp4"), 1);
        // Setting the flag directly makes the video tile skip the device list and start the
        // picker.
        App.getInstance().deviceConnected = true;
        ListView picker = openPicker(R.id.tp_1);
        Activity pickerActivity = (Activity) picker.getContext();
        picker.performItemClick(picker.getChildAt(0), 0, 0);
        // The second pick goes over the video tile's limit of one, so a toast shows and only one
        // row stays checked.
        picker.performItemClick(picker.getChildAt(1), 1, 1);
        assertEquals("最多选择1个", ShadowToast.getTextOfLatestToast());
        assertEquals(1, picker.getCheckedItemCount());
        assertNotNull(TestSupport.findText(pickerActivity.getWindow().getDecorView(), "1/1"));

        // Finishing without pressing done, then handing the picker's code and intent to main by
        // hand, since Robolectric does not route results between activities.
        pickerActivity.finish();
        shadowOf(main).receiveResult(lastPickerRequest.intent, shadowOf(pickerActivity).getResultCode(),
                shadowOf(pickerActivity).getResultIntent());
        TestSupport.waitFor(() -> true);
        // main starts no cast screen for this result.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Set by openPicker; castPicked and the cancel test pass its intent back to main with
     * receiveResult.
     */
    private ShadowActivity.IntentForResult lastPickerRequest;

    /** Clicks a Home tile (no device connected) and returns the device list it opens. */
    private DeviceListDialog tap(int tile) {
        // Cleared first so the wait sees the dialog this tap creates, not one left by an earlier
        // tap.
        main.deviceListDialog = null;
        main.findViewById(tile).performClick();
        TestSupport.waitFor(() -> main.deviceListDialog != null && main.deviceListDialog.isShow());
        return main.deviceListDialog;
    }

    /** Clicks a Home tile (device connected) and runs the picker it starts, until its list shows. */
    private ListView openPicker(int tile) {
        main.findViewById(tile).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        lastPickerRequest = shadowOf(main).getNextStartedActivityForResult();
        // Drops any other recorded starts so later waits on main's queue see only what comes next.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(PickerActivity.class.getName(), lastPickerRequest.intent.getComponent().getClassName());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, lastPickerRequest.intent).setup().get();
        // The picker's list is found by type, as the first ListView in its view tree.
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Taps the picker rows, presses done, hands the result back and taps a row of the cast screen. */
    private void castPicked(ListView picker, int castRow, int... rows) {
        PickerActivity activity = (PickerActivity) picker.getContext();
        for (int row : rows) {
            picker.performItemClick(picker.getChildAt(row), row, row);
        }
        TestSupport.findText(activity.getWindow().getDecorView(), "完成").performClick();
        assertTrue(activity.isFinishing());
        shadowOf(main).receiveResult(lastPickerRequest.intent, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent cast = shadowOf(main).getNextStartedActivity();
        // Also drains the for-result queue, so the next openPicker's peek cannot return this
        // start.
        shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TPActivity.class.getName(), cast.getComponent().getClassName());
        TPActivity tp = Robolectric.buildActivity(TPActivity.class, cast).setup().get();
        RecyclerView list = tp.findViewById(R.id.recycler_view);
        // The cast screen shows one row per picked item.
        TestSupport.waitFor(() -> list.getChildCount() == rows.length);
        // The wait below ends only on a URL different from this one, so casting the same path
        // twice in a row would never end it.
        String before = renderer.getLastUrl();
        list.getChildAt(castRow).performClick();
        TestSupport.waitFor(() -> renderer.getLastUrl() != null && !renderer.getLastUrl().equals(before));
    }

    /** A one-colour PNG made with ffmpeg in the public Pictures folder, with the given age order. */
    private static File image(String name, String colour, long modified) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        // A single 64×64 frame in the given colour, written as a PNG.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=" + colour + ":s=64x64", "-frames:v", "1", file.getPath()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * Depth-first: the view itself is checked before its children, the first match wins, and null
     * means none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
