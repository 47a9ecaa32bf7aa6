/*
 * Tests the audio screen (AudioTPActivity) against a RendererServer shared by all its tests. That
 * renderer is started once on a free port and named to the app through the "screening.renderers"
 * property before each test. setUp writes two tones into the public Music folder with fixed
 * modification times, so the list order is known. The first test connects through MainActivity's
 * device list, then records, renames, deletes and casts on one screen in that order; each step
 * relies on the rows the one before left. The second test denies all-files access through the app
 * op and follows the grant button.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.AudioTPActivity;
import com.ixsavo.control.iten.activity.TPActivity;
import com.toupin.lib.screening.renderer.RendererServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Started on port 0 so the system picks a free port, which getPort then reports for the
     * property.
     */
    private static RendererServer renderer;
    private File tone;
    private File beep;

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
    public void setUp() throws Exception {
        TestSupport.storage();
        // Set again before each test, so the app finds this renderer whenever it looks.
        System.setProperty("screening.renderers", "127.0.0.1:" + renderer.getPort());
        // beep (time 2000) is newer than a.tone (time 1000), which is why beep is row 0 and a.tone
        // row 1 below.
        tone = audio("a.tone.m4a", 1000);
        beep = audio("beep.m4a", 2000);
    }

    @Test
    public void audioTileListsRecordsRenamesDeletesAndCasts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // unconnected, the audio tile opens the device list; tap the renderer, then the tile again
        main.findViewById(R.id.tp_2).performClick();
        TestSupport.waitFor(() -> main.deviceListDialog != null && main.deviceListDialog.isShow());
        RecyclerView devices = main.deviceListDialog.findViewById(R.id.rv_devices);
        TestSupport.waitFor(() -> devices.getChildCount() == 1);
        devices.getChildAt(0).performClick();
        // The tile only opens the audio screen once the app's deviceConnected flag is set by this
        // tap.
        TestSupport.waitFor(() -> App.getInstance().deviceConnected);
        main.findViewById(R.id.tp_2).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioTPActivity.class.getName(), open.getComponent().getClassName());
        AudioTPActivity audio = Robolectric.buildActivity(AudioTPActivity.class, open).setup().get();
        RecyclerView rows = audio.findViewById(R.id.recycler_view);
        // Two rows, one per tone written in setUp.
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("beep.m4a", name(rows, 0));
        assertEquals("a.tone.m4a", name(rows, 1));

        // a recording (started and stopped in the record dialog) shows at the top
        audio.findViewById(R.id.record_button).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog record = ShadowDialog.getLatestDialog();
        // The first tap on iv_record starts recording and changes the state text; the second stops
        // it and closes the dialog.
        record.findViewById(R.id.iv_record).performClick();
        assertEquals("录音中，点击结束", ((TextView) record.findViewById(R.id.tv_record_state)).getText().toString());
        record.findViewById(R.id.iv_record).performClick();
        TestSupport.waitFor(() -> rows.getChildCount() == 3);
        assertFalse(record.isShowing());
        // REC_ is followed by 8 digits, an underscore and 9 digits; the name is passed as the
        // message so a mismatch shows it.
        assertTrue(name(rows, 0), name(rows, 0).matches("REC_\\d{8}_\\d{9}\\.m4a"));

        // rename edits all before the last dot and keeps the extension
        rows.getChildAt(2).findViewById(R.id.iv_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText field = rename.findViewById(R.id.et_name);
        // The field holds the name up to its last dot, "a.tone", so typing "song" keeps ".m4a".
        assertEquals("a.tone", field.getText().toString());
        field.setText("song");
        rename.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> "song.m4a".equals(name(rows, 2)));

        // delete removes the row and the file; a second tap on the fading row does nothing
        View delete = rows.getChildAt(1).findViewById(R.id.iv_delete);
        delete.performClick();
        delete.performClick();
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        assertFalse(beep.exists());
        // The row under the recording is now the renamed song.m4a.
        assertEquals("song.m4a", name(rows, 1));

        // the cast button opens the cast screen with the item, which sends it as audio
        rows.getChildAt(1).findViewById(R.id.iv_tp).performClick();
        // Recorded but not built by Robolectric, so TPActivity is built from it on the next lines.
        Intent cast = shadowOf(audio).getNextStartedActivity();
        assertEquals(TPActivity.class.getName(), cast.getComponent().getClassName());
        TPActivity tp = Robolectric.buildActivity(TPActivity.class, cast).setup().get();
        RecyclerView castRows = tp.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> castRows.getChildCount() == 1);
        assertEquals("song.m4a", name(castRows, 0));
        castRows.getChildAt(0).performClick();
        // The URL sent is the path held by tone, the file first written as a.tone.m4a, even though
        // its row shows song.m4a.
        TestSupport.waitFor(() -> tone.getPath().equals(renderer.getLastUrl()));
        // The renderer records 3 for this send; CastTest sees 2 for a video and 1 for an image.
        assertEquals(3, renderer.getLastType());
    }

    @Test
    public void withoutStorageAccessTheListWaitsForTheGrantButton() {
        // Robolectric allows all-files access unless its app op says otherwise
        android.app.Application app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED for the manage-external-storage op makes the app see no all-files access.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Built without an intent, so the screen goes straight to its permission check and shows
        // the empty view.
        AudioTPActivity audio = Robolectric.buildActivity(AudioTPActivity.class).setup().get();
        View empty = audio.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(TestSupport.findText(empty, "未授予权限") != null);
        TestSupport.findText(empty, "去授权").performClick();
        TestSupport.waitFor(() -> shadowOf(audio).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(audio).getLastRequestedPermission();
        // Grants exactly what the screen asked for, then delivers the result by hand, since
        // Robolectric shows no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        audio.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        RecyclerView rows = audio.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
    }

    private static String name(RecyclerView rows, int row) {
        View child = rows.getChildAt(row);
        // Returns null for a row not yet laid out, so waitFor lambdas can poll it without a
        // NullPointerException.
        return child == null ? null : ((TextView) child.findViewById(R.id.tv_name)).getText().toString();
    }

    /** A short tone made with ffmpeg in the public Music folder, with the given age order. */
    private static File audio(String name, long modified) throws Exception {
        // ffmpeg must be on the PATH; it makes a 1-second 440 Hz AAC tone.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
        file.getParentFile().mkdirs();
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=1", "-c:a", "aac", file.getPath()).redirectErrorStream(true).start();
        // Reading the merged output to the end keeps the process from blocking on a full pipe
        // before waitFor.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
