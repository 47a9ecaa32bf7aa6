/*
 * Exercises the private album behind the tools tab's lock icon under Robolectric. The @Before step
 * opens MainActivity on its fifth tab and keeps that fragment's view. Each test then taps the lock
 * and answers the password or reset dialog it raises, and follows the AlbumPrivateActivity that
 * main starts. tapLock waits for a dialog other than the previous latest one, so every call must
 * really raise a new dialog. importVideo sends picked rows through TestSupport.pick and joins the
 * import's new threads before it checks the album's list.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsavo.control.iten.activity.AlbumPrivateActivity;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Built fresh before each test; its queue of started activities is what opened() and the null
     * checks read.
     */
    private MainActivity main;
    /**
     * Root view of the fragment at pager index 4, where the lock icon img1 lives.
     */
    private View tools;

    @Before
    public void openToolsTab() {
        TestSupport.storage();
        // Granted before MainActivity is built, so the app's media permission checks pass without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(4, true, true);
        // The condition is already true, so this call only gives the tab switch its turn to run
        // before the fragment's view is read.
        TestSupport.waitFor(() -> true);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // getView stays null until the selected fragment has created its view, which is why the
        // tab is selected first.
        tools = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    @Test
    public void passwordGuardsTheAlbumOfImportedVideosAndResetClearsBoth() throws Exception {
        File first = TestSupport.makeVideo(movie("first.mp4"), 1);
        // With no password stored, the lock asks for an initial one; "1234" becomes the password
        // and the album opens.
        answer(tapLock("请设置初始密码"), "1234", "确定");
        AlbumPrivateActivity album = opened();
        RecyclerView list = album.findViewById(R.id.list);
        importVideo(album, 0);
        // The adapter's data grows by one per import, so one picked row gives size 1.
        assertEquals(1, data(list).size());
        File second = TestSupport.makeVideo(movie("second.mp4"), 2);
        importVideo(album, 0);
        assertEquals(2, data(list).size());
        // Each import leaves one copy in the private video directory, so two imports give exactly
        // two files.
        File[] copies = new File(App.getPrivateVideoDir()).listFiles();
        assertEquals(2, copies.length);
        List<Long> sizes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String name = text(list, i, R.id.title);
            sizes.add(new File(App.getPrivateVideoDir(), name).length());
        }
        // Row 0 holds the later import: its shown title names a copy with the second video's size,
        // and row 1 has the first's.
        assertEquals(List.of(second.length(), first.length()), sizes);

        // A wrong password only shows the error toast; no activity is started, which the null
        // check proves.
        answer(tapLock("请输入设置的密码"), "0000", "确定");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        answer(tapLock("请输入设置的密码"), "1234", "确定");
        RecyclerView again = opened().findViewById(R.id.list);
        TestSupport.waitFor(() -> data(again).size() == 2);

        // Reset needs no typed text (typed is null), and it opens a second dialog that asks for
        // the word in its prompt.
        answer(tapLock("请输入设置的密码"), null, "重置");
        answer(latest("请输入“确认”开始重置"), "确认", "确定");
        assertEquals("重置完成", ShadowToast.getTextOfLatestToast());
        // A finished reset empties the private directory, and the next tap asks for a new initial
        // password again.
        assertEquals(0, new File(App.getPrivateVideoDir()).listFiles().length);
        tapLock("请设置初始密码");
    }

    @Test
    public void emptyPasswordAndWrongResetWordChangeNothing() {
        // An empty password is refused with a toast and starts nothing; the following tap still
        // shows the initial-password title.
        answer(tapLock("请设置初始密码"), "", "确定");
        assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        answer(tapLock("请设置初始密码"), "42", "确定");
        opened();
        answer(tapLock("请输入设置的密码"), null, "重置");
        // An empty confirmation word gives the empty-content toast and resets nothing.
        answer(latest("开始重置"), "", "确定");
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        answer(tapLock("请输入设置的密码"), null, "重置");
        // A word other than the prompted one also resets nothing: "42" still opens the album on
        // the next line.
        answer(latest("开始重置"), "好的", "确定");
        answer(tapLock("请输入设置的密码"), "42", "确定");
        opened();
    }

    private Dialog tapLock(String title) {
        // Taken before the click so the wait can tell the dialog this tap raises from one already
        // shown.
        Dialog before = ShadowDialog.getLatestDialog();
        tools.findViewById(R.id.img1).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return latest(title);
    }

    /**
     * contains() lets a caller give only part of a title, as the reset tests do with "开始重置".
     */
    private static Dialog latest(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.find(dialog.getWindow().getDecorView(), TextView.class, null).getText().toString().contains(title));
        return dialog;
    }

    /**
     * A null typed value leaves the dialog's field as it is, for buttons such as reset that need
     * no input.
     */
    private static void answer(Dialog dialog, String typed, String action) {
        if (typed != null) {
            TestSupport.find(dialog.getWindow().getDecorView(), EditText.class, null).setText(typed);
        }
        TestSupport.find(dialog.getWindow().getDecorView(), Button.class, action).performClick();
        TestSupport.waitFor(() -> true);
    }

    private AlbumPrivateActivity opened() {
        // getNextStartedActivity also removes the intent from main's queue, so a later null check
        // sees only newer starts.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumPrivateActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records a started activity but doesn't build it, so the album is built here
        // from the recorded intent.
        return Robolectric.buildActivity(AlbumPrivateActivity.class, intent).setup().get();
    }

    /** Taps add, picks the given rows in the picker the app starts, and hands its answer back. */
    private static void importVideo(Activity from, int... rows) throws InterruptedException {
        // The adapter's live data list, kept so its size can be compared after the import.
        List<?> shown = data(from.findViewById(R.id.list));
        int before = shown.size();
        // The threads running before the pick; the loop below joins only threads that appear after
        // it.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        TestSupport.pick(from, R.id.top_bar_left_image, rows);
        Dialog importing = latest("正在导入");
        // the import's worker thread copies and lists the files; the list shown changes only on the UI thread
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads named "Thread-" plus a number are the default names of plain Java threads,
            // which the import's worker is expected to use; each is waited on for up to 10
            // seconds.
            if (!running.contains(thread) && thread.getName().matches("Thread-\\d+")) {
                thread.join(10000);
            }
        }
        // With the workers done, the list still has its old size, because the new row is added
        // only on the UI thread.
        assertEquals(before, shown.size());
        // Once the progress dialog closes, the UI thread's update has run and the caller can read
        // the new size.
        TestSupport.waitFor(() -> !importing.isShowing());
    }

    private static File movie(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
    }

    private static List<?> data(RecyclerView list) {
        // Works only while the list's adapter is a BaseQuickAdapter; getData is its backing list.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static String text(RecyclerView list, int position, int id) {
        // A row gets a view holder only after layout binds it, so this waits before reading the
        // row's text view.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
