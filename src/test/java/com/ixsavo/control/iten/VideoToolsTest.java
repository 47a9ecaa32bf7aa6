/*
 * Drives each video tool end to end under Robolectric. setUp routes MediaPlayer's media info
 * through the real ffprobe and opens MainActivity. Each test starts a tool through its launcher
 * with open, acts on its views, and then calls export, which clicks the button, waits for the
 * activity to finish and returns the single file in the app's movies folder. The result is checked
 * with the system's ffprobe and ffmpeg through run, and probe, size and number read their text
 * output. export and the failure tests count every file in that folder, so each test exports at
 * most once.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.BeautifyMosaicActivity;
import com.ixsavo.control.iten.activity.CcActivity;
import com.ixsavo.control.iten.activity.CutActivity;
import com.ixsavo.control.iten.activity.FilterActivity;
import com.ixsavo.control.iten.activity.MirrorActivity;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.common.AppConfig;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * The video tools of the Tools tab and Tab2 (cut, crop, filter, mosaic, mirror): each opened with
 * the path the picker gave, exported with the top bar's button and its file checked with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    /**
     * Root from TestSupport; every clip, including the broken one, is made under its DCIM folder.
     */
    private File storage;
    /**
     * open reads the next intent this activity started, so every launcher must be given it.
     */
    private Activity main;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // as the launcher leaves it when the backend's config turns ads off
        AppConfig.skipAd = true;
        // Robolectric's player decodes nothing: it takes the length from ffprobe and the size of
        // the clips TestSupport.makeVideo makes (320x240); a file ffprobe cannot read fails to open
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The shadow's dataSource holds the path given to setDataSource. probe returns -1 for
            // a file it cannot read, so the provider returns null and prepare fails; a 4 s clip
            // gives MediaInfo(4000, 0), which has no preparation delay.
            double seconds = probe(new File((String) ReflectionHelpers.getField(source, "dataSource")), "format=duration");
            return seconds > 0 ? new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0) : null;
        });
        // Runs for every MediaPlayer created, including the one cropExportsTheCropWindow makes
        // itself, so they all report 320x240.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
        });
        // Built after both hooks are set, so any player it creates already sees them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void cutExportsThePartBetweenTheHandles() throws Exception {
        Activity cut = open(CutActivity.class, () -> CutActivity.Companion.start(main, clip(4)));
        View bar = cut.findViewById(R.id.cut_video_view);
        // The end label shows the full 4 s only once the player has prepared, so the bar knows the
        // length before it is dragged.
        TestSupport.waitFor(() -> text(cut, R.id.tv_time2).startsWith("00:04"));
        // drag the end handle from the right end to the middle of the bar
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth());
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        assertTrue(text(cut, R.id.tv_time2).startsWith("00:02"));

        File out = export(cut, R.id.top_bar_right_image);
        // The 0.2 s tolerance allows for the cut not landing exactly on the handle's time.
        assertEquals(2.0, probe(out, "format=duration"), 0.2);
        assertEquals("320,240", size(out));
    }

    @Test
    public void cropExportsTheCropWindow() throws Exception {
        Activity cc = open(CcActivity.class, () -> CcActivity.Companion.start(main, clip(3)));
        View crop = cc.findViewById(R.id.crop_view);
        TestSupport.waitFor(() -> crop.getWidth() > 0);
        // the video view's player reports the opened clip (Robolectric's VideoView opens nothing)
        VideoView view = cc.findViewById(R.id.video_view);
        // Created here, it gets the length from the provider and 320x240 from the create listener;
        // handing it to the view's prepared listener is how the activity learns the size.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(shadowOf(view).getVideoPath());
        player.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        // Waits until the crop view has been laid out at the width the activity set once it knew
        // the video size.
        TestSupport.waitFor(() -> crop.getWidth() == crop.getLayoutParams().width);

        // Crop exports with the text button, unlike the other tools' image button.
        File out = export(cc, R.id.top_bar_right_text);
        assertEquals(3.0, probe(out, "format=duration"), 0.2);
        // 320 − 2×32 = 256 and 240 − 2×24 = 192.
        assertEquals("256,192", size(out)); // the crop window starts 10% inside each edge
    }

    @Test
    public void filterExportsTheVideoWithTheChosenFilter() throws Exception {
        Activity filter = open(FilterActivity.class, () -> FilterActivity.Launcher.start(main, clip(3)));
        RecyclerView list = filter.findViewById(R.id.recyclerFilter);
        // At least two items are needed, or getChildAt(1) below returns null.
        TestSupport.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick(); // 黑白
        File out = export(filter, R.id.top_bar_right_image);
        assertEquals(3.0, probe(out, "format=duration"), 0.2);
        assertEquals("320,240", size(out));
        // grey pictures have no saturation; the source's colour bars have much
        String stats = "signalstats,metadata=print:key=lavfi.signalstats.SATAVG";
        // number reads the first SATAVG= value, which belongs to the one frame decoded.
        assertTrue(number(ffmpeg("-i", out.getPath(), "-vf", stats, "-frames:v", "1", "-f", "null", "-"), "SATAVG=") < 1);
    }

    @Test
    public void mosaicExportsTheVideoWithTheBoxBlurred() throws Exception {
        String source = clip(3);
        BeautifyMosaicActivity mosaic = open(BeautifyMosaicActivity.class, () -> BeautifyMosaicActivity.Launcher.start(main, source));
        View crop = mosaic.findViewById(R.id.crop_view);
        // find returns null when the dialog has no view with that exact text, and the click then
        // throws.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick(); // the hint on the box
        NiceVideoPlayer video = mosaic.findViewById(R.id.video_player);
        TestSupport.waitFor(video::isPlaying);
        // The player argument is passed as null.
        video.onVideoSizeChanged(null, 320, 240); // as its MediaPlayer tells once the size is known
        TestSupport.waitFor(() -> crop.getWidth() == crop.getLayoutParams().width);

        File out = export(mosaic, R.id.top_bar_right_image);
        assertEquals(3.0, probe(out, "format=duration"), 0.2);
        assertEquals("320,240", size(out));
        // the box (the crop window, most of the picture) no longer shows the source's pattern
        assertTrue(number(ffmpeg("-i", out.getPath(), "-i", source, "-lavfi", "psnr", "-f", "null", "-"), "average:") < 25);
    }

    @Test
    public void mirrorExportsTheVideoFlippedLeftToRight() throws Exception {
        String source = clip(3);
        Activity mirror = open(MirrorActivity.class, () -> MirrorActivity.Companion.start(main, source));
        File out = export(mirror, R.id.top_bar_right_image);
        assertEquals(3.0, probe(out, "format=duration"), 0.2);
        assertEquals("320,240", size(out));
        // The source is flipped before the comparison, so a correct mirror matches it closely; the
        // log is the failure message.
        String psnr = ffmpeg("-i", out.getPath(), "-i", source, "-lavfi", "[1:v]hflip[m];[0:v][m]psnr", "-f", "null", "-");
        assertTrue(psnr, number(psnr, "average:") > 30);
    }

    @Test
    public void withAdsOnTheGateRunsTheExportWhenNoAdLoads() throws Exception {
        // Turns on the ad path that setUp switched off; the test only checks that the export still
        // yields the 2 s file.
        AppConfig.skipAd = false;
        AppConfig.videoDisabled = false;
        AdActivity.lastAdTime = 0;
        Activity mirror = open(MirrorActivity.class, () -> MirrorActivity.Companion.start(main, clip(2)));
        assertEquals(2.0, probe(export(mirror, R.id.top_bar_right_image), "format=duration"), 0.2);
    }

    @Test
    public void exportWithNothingChangedWritesNothing() throws Exception {
        Activity cut = open(CutActivity.class, () -> CutActivity.Companion.start(main, clip(2)));
        // Both handles still span the whole 2 s clip, so nothing is cut.
        TestSupport.waitFor(() -> text(cut, R.id.tv_time2).startsWith("00:02"));
        // Clicked directly rather than through export, because the tool stays open and writes no
        // file.
        cut.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.waitFor(() -> TestSupport.dialogText().contains("未裁剪，无需导出"));

        Activity filter = open(FilterActivity.class, () -> FilterActivity.Launcher.start(main, clip(2)));
        filter.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.waitFor(() -> TestSupport.dialogText().contains("未使用滤镜，无需导出"));
        // Counted after both tools, so neither of them wrote anything.
        assertEquals(0, outputs().length);
    }

    @Test
    public void brokenOrMissingVideoFailsWithoutOutput() throws Exception {
        File broken = new File(storage, "DCIM/broken.mp4");
        broken.getParentFile().mkdirs();
        // The file exists, unlike the gone path below, so the tool opens and the failure comes
        // from ffmpeg.
        Files.write(broken.toPath(), "not a video".getBytes());
        // the tools on BaseFunctionActivity (cut, mirror): the failure dialog tells ffmpeg's reason
        Activity mirror = open(MirrorActivity.class, () -> MirrorActivity.Companion.start(main, broken.getPath()));
        mirror.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.waitFor(() -> TestSupport.dialogText().contains("Invalid data found when processing input"));
        // After the failure the tool stays open.
        assertTrue(!mirror.isFinishing());
        // the crop on BaseFunActivity: the failure toast
        Activity cc = open(CcActivity.class, () -> CcActivity.Companion.start(main, broken.getPath()));
        cc.findViewById(R.id.top_bar_right_text).performClick();
        TestSupport.waitFor(() -> "处理失败，可能格式不支持或已处理过！".equals(ShadowToast.getTextOfLatestToast()));
        // Zero files after both failures.
        assertEquals(0, outputs().length);
        // a path that is gone closes the tool at once
        Activity gone = open(MirrorActivity.class, () -> MirrorActivity.Companion.start(main, storage + "/DCIM/gone.mp4"));
        assertTrue(gone.isFinishing());
        assertEquals("视频有误或不存在！", ShadowToast.getTextOfLatestToast());
    }

    private String clip(int seconds) {
        try {
            // Checked exceptions become AssertionError so clip can be called inside the Runnable
            // lambdas.
            return TestSupport.makeVideo(new File(storage, "DCIM/clip" + seconds + ".mp4"), seconds).getPath();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app's launcher for a tool and opens the activity it asks for. */
    private <T extends Activity> T open(Class<T> tool, Runnable launch) {
        launch.run();
        // Takes the intent main started, and the assertion checks that the launcher aimed at the
        // expected tool.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        // Built from the launcher's intent so its extras, such as the path, reach the tool;
        // visible() attaches the views to a window.
        T activity = Robolectric.buildActivity(tool, intent).setup().visible().get();
        TestSupport.waitFor(() -> true);
        return activity;
    }

    /** Clicks the top bar's export button and waits for the tool to close with its one file. */
    private File export(Activity tool, int button) {
        tool.findViewById(button).performClick();
        // Finishing is the only sign that the export completed.
        TestSupport.waitFor(tool::isFinishing);
        File[] files = outputs();
        assertEquals(1, files.length);
        return files[0];
    }

    private static File[] outputs() {
        // listFiles gives null when the folder does not exist; an empty array keeps the count
        // checks at 0.
        File[] files = new File(App.getInstance().getMoviesDir()).listFiles();
        return files == null ? new File[0] : files;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; y is the vertical middle and metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View find(View view, String text) {
        // Depth-first search; the loop stops at the first match because it runs only while found
        // is null.
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static String size(File video) throws Exception {
        // csv=p=0 prints "320,240" plus a newline, which trim removes.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=p=0", video.getPath()).trim();
    }

    private static double probe(File media, String entry) {
        try {
            String out = run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "csv=p=0", media.getPath()).trim();
            // Output that is not a plain number, as well as any exception, gives -1; the provider
            // treats that as unreadable, and the duration checks then fail.
            return out.matches("[0-9.]+") ? Double.parseDouble(out) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static double number(String log, String key) {
        // "inf" becomes Double.MAX_VALUE, so identical frames pass the > 30 check and fail the <
        // 25 check.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(key + "(inf|[0-9.]+)").matcher(log);
        // On a failed match the whole log becomes the assertion message.
        assertTrue(log, m.find());
        return m.group(1).equals("inf") ? Double.MAX_VALUE : Double.parseDouble(m.group(1));
    }

    private static String ffmpeg(String... args) throws Exception {
        String[] all = new String[args.length + 2];
        all[0] = "ffmpeg";
        all[1] = "-hide_banner";
        System.arraycopy(args, 0, all, 2, args.length);
        return run(all);
    }

    private static String run(String... command) throws Exception {
        // ffmpeg writes its filter logs to stderr, so merging it into stdout puts them in the
        // returned text; reading everything before waitFor also keeps the process from blocking on
        // a full pipe.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // The exit code is ignored; callers judge the result by parsing the text.
        p.waitFor();
        return out;
    }
}
