/*
 * Robolectric tests for the notes tab, page 2 of MainActivity's pager, and the AddBjActvity editor
 * it opens. Notes are stored as JiHuaModel records; a test may save some first, then
 * openNotesTab() builds MainActivity so its first load lists them. Editors are reached through
 * openEditor(), filled with type() and pick(), and submitted with save(); after each save the host
 * is paused and resumed, and the list is read both from its adapter data and from bound rows.
 * Pictures are real PNG files that ffmpeg writes into the public Pictures folder.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsavo.control.iten.activity.AddBjActvity;
import com.ixsavo.control.iten.entity.JiHuaModel;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Kept as a controller so tests can pause and resume the host after the editor closes.
     */
    private ActivityController<MainActivity> main;
    /**
     * The notes list on page 2; set only by openNotesTab().
     */
    private RecyclerView notes;

    @Before
    public void start() {
        // No activity is built here, so a test can store notes before the host first loads.
        TestSupport.storage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    private void openNotesTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((QMUITabSegment) main.get().findViewById(R.id.tabs)).selectTab(2, true, true);
        // The condition holds at once, so any pause comes from waitFor itself; tab index 2 matches
        // pager page 2 read below.
        TestSupport.waitFor(() -> true);
        QMUIViewPager pager = main.get().findViewById(R.id.pager);
        notes = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.content);
    }

    @Test
    public void noteWithPictureIsSavedListedFirstAndEdited() throws Exception {
        JiHuaModel older = new JiHuaModel();
        older.title = "旧笔记";
        // Saved before the host is built, so it must be listed from the first load.
        older.save();
        File red = picture("red.png", "red");
        openNotesTab();
        assertEquals("旧笔记", text(notes, 0, R.id.item_title));

        // The add button is searched from the window root, not from the list.
        AddBjActvity editor = openEditor(() -> notes.getRootView().findViewById(R.id.add_note).performClick());
        save(editor);
        // An empty title is refused with a toast and the editor stays open.
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        type(editor, R.id.title, "周末计划");
        type(editor, R.id.text, "去海边拍日落");
        // Row 0 must map to red.png, as the img check below requires.
        pick(editor, 0);
        save(editor);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // The list checks below rely on this pause and resume to show the saved note.
        main.pause().resume();
        // Two notes, the new one first; its date is today's in LocalDate's yyyy-MM-dd form and img
        // holds the picture's path.
        assertEquals(2, data().size());
        assertEquals("周末计划", text(notes, 0, R.id.item_title));
        assertEquals("去海边拍日落", text(notes, 0, R.id.item_text));
        assertEquals(LocalDate.now().toString(), text(notes, 0, R.id.item_date));
        assertEquals(red.getPath(), ((JiHuaModel) data().get(0)).img);
        assertEquals("旧笔记", text(notes, 1, R.id.item_title));

        File blue = picture("blue.png", "blue");
        // Tapping a row opens the same editor, filled with that note.
        AddBjActvity edit = openEditor(() -> item(notes, 0).performClick());
        assertEquals("周末计划", ((EditText) edit.findViewById(R.id.title)).getText().toString());
        assertEquals("去海边拍日落", ((EditText) edit.findViewById(R.id.text)).getText().toString());
        type(edit, R.id.title, "周日计划");
        // Row 0 must now map to blue.png.
        pick(edit, 0);
        save(edit);
        assertTrue(edit.isFinishing());
        main.pause().resume();
        // Still two notes, so the edit replaced the first rather than adding one.
        assertEquals(2, data().size());
        assertEquals("周日计划", text(notes, 0, R.id.item_title));
        assertEquals(blue.getPath(), ((JiHuaModel) data().get(0)).img);
        assertEquals("旧笔记", text(notes, 1, R.id.item_title));
    }

    @Test
    public void noteWithoutTextOrPictureIsRefused() throws Exception {
        openNotesTab();
        AddBjActvity editor = openEditor(() -> notes.getRootView().findViewById(R.id.add_note).performClick());
        type(editor, R.id.title, "标题");
        // Each save reports the first missing field in turn: text, then picture.
        save(editor);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.text, "内容");
        save(editor);
        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        main.pause().resume();
        // A refused note must not be stored.
        assertTrue(data().isEmpty());
    }

    private AddBjActvity openEditor(Runnable tap) {
        tap.run();
        // Waits for the start, then checks it targets the editor; the intent is passed on whole,
        // so an edit keeps whatever extras it carries.
        TestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddBjActvity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddBjActvity.class, intent).setup().get();
    }

    private static void save(AddBjActvity editor) {
        // The save action is the top bar's right image.
        editor.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.waitFor(() -> true);
    }

    /** Taps add, picks the given rows in the picker the app starts, and hands its answer back. */
    private static void pick(Activity from, int... rows) {
        TestSupport.pick(from, R.id.add, rows);
        TestSupport.waitFor(() -> true);
    }

    private static File picture(String name, String colour) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        // ffmpeg's lavfi colour source writes one 64x64 frame of the named colour; -y overwrites a
        // file left by an earlier run. ffmpeg must be on the PATH or start() throws.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=" + colour + ":size=64x64", "-frames:v", "1", file.getAbsolutePath()).redirectErrorStream(true).start();
        // Output, merged with errors, is drained before waitFor so a full pipe cannot stall the
        // process; a nonzero exit fails the test.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return file;
    }

    private List<?> data() {
        // The adapter's list in position order, so index 0 is the top row.
        return ((BaseQuickAdapter<?, ?>) notes.getAdapter()).getData();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static View item(RecyclerView list, int position) {
        // Waits until the row is bound, since the lookup is null before layout.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }
}
