/*
 * Drives the second tab of MainActivity (index 1) under Robolectric, on clips made with ffmpeg in
 * the app's movies directory. open() builds MainActivity and selects the tab; findTab() reads the
 * tab fragment's view and its grid into fields that adapter() and pick() depend on, so open() must
 * run before either. pick() drives the media picker the tab starts, hands its result back to
 * MainActivity and returns the intent that follows. The tests cover the permission card and
 * page-by-page loading of the grid, the four menu actions, and the two-clip minimum for joining.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;


import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsavo.control.iten.activity.CcActivity;
import com.ixsavo.control.iten.activity.JoinerActivity;
import com.ixsavo.control.iten.activity.MirrorActivity;
import com.ixsavo.control.iten.activity.SimplePlayer;
import com.ixsavo.control.iten.activity.WatermarkActivity;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import lib.media.picker.PickerActivity;
import lib.media.picker.model.AudioItem;

/** The second tab (Tab2Frament): permission card, the movies grid, its taps and menus. */
@RunWith(RobolectricTestRunner.class)
public class Tab2Test {
    /**
     * Set by open(), and null until then.
     */
    private MainActivity main;
    /**
     * Set by findTab() and replaced whenever the tab's view is recreated.
     */
    private View tab;
    private RecyclerView grid;

    @Before
    public void storage() throws Exception {
        TestSupport.storage();
    }

    @Test
    public void cardThenGrantListsMoviesAPageAtATimeAndATapPlays() throws Exception {
        List<String> movies = makeMovies(21);
        Context app = RuntimeEnvironment.getApplication();
        // An errored manage-external-storage app op keeps storage access missing, so the tab shows
        // its card instead of loading clips.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        open();
        BaseQuickAdapter<AudioItem, ?> adapter = adapter();
        // No clips have been read yet, so the adapter shows its empty view, which holds the card.
        assertTrue(adapter.hasEmptyView());
        View card = adapter.getEmptyLayout().findViewById(R.id.qib1);
        card.performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> isText(v, "是否去请求授权")));
        // The permissions are granted before the dialog is confirmed, so the tab finds access when
        // it loads.
        grantStorage();
        clickDialogAction("确定");

        // With 21 clips the first page holds 20: clips 0 to 19 show now, and clip 20 arrives only
        // after scrolling to the end.
        TestSupport.waitFor(() -> adapter.getData().size() >= 20);
        // Idling a full second lets any extra load finish, so the exact comparison would also
        // catch a first page longer than 20.
        idle(1000);
        assertEquals(movies.subList(0, 20), paths(adapter.getData()));
        // Scrolling to the last item and laying out the grid at a fixed size binds the last row,
        // which triggers loading the next page.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        layout(grid);
        TestSupport.waitFor(() -> adapter.getData().size() >= 21);
        idle(1000);
        assertEquals(movies, paths(adapter.getData()));

        grid.scrollToPosition(0);
        layout(grid);
        // Position 1 is the second-newest clip, so the player must receive movies.get(1).
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(movies.get(1), play.getStringExtra("rawId"));

        // two tabs away the tab's view goes; back on it, the new grid starts again at the first page
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3, true, true);
        // Three tabs away from tab 1, the pager has let the tab's view go.
        idle(300);
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1, true, true);
        idle(300);
        // The old grid belonged to the view that was destroyed, so the fields are read again from
        // the new view.
        findTab();
        TestSupport.waitFor(() -> adapter().getData().size() >= 20);
        // Only the first 20 are compared, because the new grid may already be loading further
        // pages.
        assertEquals(movies.subList(0, 20), paths(adapter().getData()).subList(0, 20));
    }

    @Test
    public void menusPickThenJoinMirrorWatermarkAndCrop() throws Exception {
        List<String> movies = makeMovies(3);
        grantStorage();
        open();
        // Rows are tapped 1 then 0, and the join list must keep that tap order rather than the
        // list order.
        Intent join = pick(R.id.menu_1, 1, 0);
        assertEquals(JoinerActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(Arrays.asList(movies.get(1), movies.get(0)), join.getSerializableExtra("videoPaths")); // as tapped
        Intent mirror = pick(R.id.menu_2, 1);
        assertEquals(MirrorActivity.class.getName(), mirror.getComponent().getClassName());
        assertEquals(movies.get(1), mirror.getStringExtra("Video"));
        Intent watermark = pick(R.id.menu_3, 2);
        assertEquals(WatermarkActivity.class.getName(), watermark.getComponent().getClassName());
        assertEquals(movies.get(2), watermark.getStringExtra("Video"));
        Intent crop = pick(R.id.menu_4, 0);
        assertEquals(CcActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(movies.get(0), crop.getStringExtra("videoPath"));
    }

    @Test
    public void joinNeedsTwoPickedAndALeftPickerStartsNothing() throws Exception {
        makeMovies(2);
        grantStorage();
        open();
        // With one clip picked, the join menu starts nothing and shows a toast instead.
        assertNull(pick(R.id.menu_1, 0));
        assertEquals("至少选择2个", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the menu, then the rows and the done button of the picker it opens, and leaves it;
     * returns what the tab starts with the picker's answer (null for none).
     */
    private Intent pick(int menu, int... rows) {
        idle(100);
        tab.findViewById(menu).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent request = shadowOf(main).getNextStartedActivity();
        // Robolectric does not run the started activity, so the test builds the picker from the
        // intent the tab sent.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request).setup().get();
        ListView list = (ListView) find(picker.getWindow().getDecorView(), v -> v instanceof ListView);
        // The picker fills its list asynchronously, so rows can be clicked only once it has items.
        TestSupport.waitFor(() -> list.getCount() > 0);
        // every request's bar reads like the app's top bars: white text on colorPrimary
        TextView title = (TextView) find(picker.getWindow().getDecorView(), v -> isText(v, "选择视频"));
        // The title's parent is the bar, whose ColorDrawable background must be colorPrimary.
        assertEquals(main.getColor(R.color.colorPrimary), ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        // populateItems creates the row views so that performItemClick can click them by position.
        shadowOf(list).populateItems();
        for (int row : rows) {
            shadowOf(list).performItemClick(row);
        }
        // The first Button in the picker's tree is the one that confirms the selection.
        find(picker.getWindow().getDecorView(), v -> v instanceof Button).performClick();
        picker.finish();
        // Handing over the result code and data makes MainActivity deliver the result, as a
        // finished activity would.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling lets the tab handle the result and start its next activity before that activity
        // is read.
        idle(300);
        return shadowOf(main).getNextStartedActivity();
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1, true, true);
        TestSupport.waitFor(() -> true);
        findTab();
    }

    /** Finds the tab's current view and its grid. */
    private void findTab() {
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // The tab's view comes from the fragment the adapter gives for position 1.
        tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        grid = tab.findViewById(R.id.rv_1);
    }

    @SuppressWarnings("unchecked")
    private BaseQuickAdapter<AudioItem, ?> adapter() {
        return (BaseQuickAdapter<AudioItem, ?>) grid.getAdapter();
    }

    private static void grantStorage() {
        // With the three media permissions granted, the tab lists clips without showing the card.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** Clips in the app's movies folder, newest first (the order the grid shows). */
    private static List<String> makeMovies(int n) throws Exception {
        File dir = new File(App.getInstance().getMoviesDir());
        // Only m0 is encoded, as a one-second clip; the other files are copies of it, which keeps
        // setup fast.
        File first = TestSupport.makeVideo(new File(dir, "m0.mp4"), 1);
        List<String> paths = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "m" + i + ".mp4");
            if (i > 0) {
                Files.copy(first.toPath(), f.toPath());
            }
            // Each clip is 10 s older than the one before, so m0 is the newest, and list index
            // equals grid position.
            f.setLastModified(now - i * 10000L);
            paths.add(f.getPath());
        }
        return paths;
    }

    private static List<String> paths(List<AudioItem> items) {
        List<String> out = new ArrayList<>();
        for (AudioItem item : items) {
            out.add(item.getPath());
        }
        return out;
    }

    private static void clickDialogAction(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> isText(v, text)).performClick();
    }

    private static boolean isText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches the same as
        // plain text.
        return view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    /** The first view in the tree that matches, or null. */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        // The loop condition tests instanceof before the cast, so a leaf view ends the loop
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void layout(View view) {
        // A fixed 480x800 measure and layout gives the grid a viewport, so it binds the rows in
        // view after a scroll.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void idle(long ms) {
        // Each waitFor round advances the looper by 100 ms and sleeps 20 ms, so both looper time
        // and wall time pass until the deadline.
        long end = System.currentTimeMillis() + ms;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }
}
