/*
 * Robolectric tests for standalone screens: the video preview, the simple player, the router check
 * and the TV and projector checks. launch() runs a screen's own static launcher against a bare
 * host activity, checks the started component and builds the screen from that intent, so the
 * launcher's extras are what the screen receives. Timed screens are driven by idling the main
 * looper for set spans, and results are read from toasts, dialogs, icons compared through shows()
 * and views found with withText().
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.OperateTvActivity;
import com.ixsavo.control.iten.activity.OperateTyyActivity;
import com.ixsavo.control.iten.activity.PreviewVideoActivity;
import com.ixsavo.control.iten.activity.SafeInterActivity;
import com.ixsavo.control.iten.activity.SimplePlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

/** The preview and simple players, the router check and the TV/projector checks. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Root returned by TestSupport.storage(); the video files are made beneath it.
     */
    private File storage;

    @Before
    public void storage() {
        storage = TestSupport.storage();
    }

    /** Builds the screen that the given launch call starts from a host screen. */
    private static <T extends Activity> T launch(Class<T> screen, Consumer<Activity> call) {
        // A plain Activity is enough as the launcher's context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(host);
        // Read without waiting, so the launcher must start the screen during the call; a null here
        // fails on the next line.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches views whose text contains the string; get(0) throws when nothing matches, so a
        // bare call works as an assertion.
        return found.get(0);
    }

    private static boolean shows(ImageView view, int icon) {
        // Drawables loaded from one resource share a ConstantState, so this tells whether the view
        // shows that icon even though the instances differ.
        return view.getDrawable().getConstantState().equals(view.getContext().getDrawable(icon).getConstantState());
    }

    @Test
    public void previewPlaysAFileAndRefusesAMissingOne() throws Exception {
        String path = TestSupport.makeVideo(new File(storage, "Movies/clip.mp4"), 2).getAbsolutePath();
        PreviewVideoActivity preview = launch(PreviewVideoActivity.class, host -> PreviewVideoActivity.companion.launch(host, path));
        // The preview hands the path to its VideoView and stays open.
        assertEquals(path, shadowOf((VideoView) preview.findViewById(ResourceIds.videoView)).getVideoPath());
        assertFalse(preview.isFinishing());

        String missing = new File(storage, "Movies/none.mp4").getAbsolutePath();
        PreviewVideoActivity refused = launch(PreviewVideoActivity.class, host -> PreviewVideoActivity.companion.launch(host, missing));
        // A missing file gives the error toast and closes the screen.
        assertEquals("视频错误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void simplePlayerPlaysWhatItIsGiven() throws Exception {
        String path = TestSupport.makeVideo(new File(storage, "Movies/film.mp4"), 2).getAbsolutePath();
        // Robolectric's MediaPlayer prepares only sources it is told of: this one file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The launcher receives the title and the path to play.
        SimplePlayer player = launch(SimplePlayer.class, host -> SimplePlayer.start(host, "测试影片", path));
        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        TestSupport.waitFor(video::isPlaying);
        // 2000 is the duration registered above, reported once playing.
        assertEquals(2000, video.getDuration());
        // Throws if the title is not shown inside the player.
        withText(video, "测试影片");
    }

    @Test
    public void routerCheckRunsToTheEnd() {
        SafeInterActivity safe = Robolectric.buildActivity(SafeInterActivity.class).setup().get();
        // Rows in check order; the first finishes first and the last finishes last.
        int[] rows = {R.id.iv_rap, R.id.iv_dns, R.id.iv_fish, R.id.iv_wifi, R.id.iv_listner, R.id.iv6};
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // one row done every 2 s
        assertTrue(shows(safe.findViewById(rows[0]), R.mipmap.right_icon));
        // After 6 s three of six rows are done, so the last still shows the pending icon.
        assertTrue(shows(safe.findViewById(rows[5]), R.mipmap.anime_round_icon));
        assertFalse(safe.isFinishing());

        // 12 s in total covers all six rows at 2 s each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (int row : rows) {
            assertTrue(shows(safe.findViewById(row), R.mipmap.right_icon));
        }
        assertEquals("检测完成，您的网络很健康", ShadowToast.getTextOfLatestToast());
        assertTrue(safe.isFinishing());
    }

    @Test
    public void tvAndProjectorChecksReportNoDevice() {
        Activity tv = launch(OperateTvActivity.class, host -> OperateTvActivity.companion.launch(host, "电视"));
        Activity tyy = launch(OperateTyyActivity.class, host -> OperateTyyActivity.companion.launch(host, "投影仪"));
        Activity[] screens = {tv, tyy};
        String[] results = {"未检测到电视设备", "未检测到投影仪设备"};
        for (int i = 0; i < 2; i++) {
            // Both screens were built before the loop; each pass clicks start, sees the progress
            // dialog, then after 5 s of looper time gets its no-device toast with the dialog
            // closed.
            withText(screens[i].getWindow().getDecorView(), "开始检测").performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在检测...");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(results[i], ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
