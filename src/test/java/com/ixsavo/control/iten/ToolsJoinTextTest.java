/*
 * End-to-end tests of the video tools under Robolectric with native graphics: splice and text from
 * the fifth tab, join and watermark from the second, each on clips made with ffmpeg in the DCIM
 * folder. Robolectric does not decode media, so clip() registers each file's duration, size and
 * tracks with the media shadows, and a player-create listener reports the clip size. The tools'
 * real output in the movies directory is checked with ffprobe for duration and by comparing grey
 * first frames against the input. Tests on a broken clip check the failure toast or dialog and
 * that the movies directory stays empty.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.JoinerActivity;
import com.ixsavo.control.iten.activity.SplicingVideoActivity;
import com.ixsavo.control.iten.activity.TextActivity;
import com.ixsavo.control.iten.activity.WatermarkActivity;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.util.ColorPalette;
import com.jaygoo.widget.RangeSeekBar;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;

import lib.media.picker.PickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Video tools: splice and text (Tools tab), join and watermark (Tab2), each on clips made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsJoinTextTest {
    private static final int W = 320, H = 240; // the size TestSupport.makeVideo makes

    @Before
    public void setUp() throws Exception {
        // The backend must be running before MainActivity is built, and storage must exist before
        // clips are written to DCIM.
        TestSupport.backend();
        TestSupport.storage();
        // Ads are off for these flows; adsBack switches them on again so that other tests start
        // with the default.
        AppConfig.skipAd = true;
        // Granting the three media permissions lets the picker and the tabs read the clips without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        // as on a device, a player reports the clip's size once its source is set
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> new Handler(Looper.getMainLooper()).post(() -> sized(mp)));
    }

    @After
    public void adsBack() {
        AppConfig.skipAd = false;
    }

    @Test
    public void spliceFromToolsTabJoinsTheAddedClip() throws Exception {
        clip("a.mp4", 2);
        clip("b.mp4", 3);
        // Tab 4 is the fifth tab, the tools grid.
        MainActivity main = main(4);
        RecyclerView tiles = fragment(main, 4).getView().findViewById(R.id.rv);
        // Scrolling first makes the tile at position 4 bound, so it has a view holder to click.
        tiles.scrollToPosition(4);
        TestSupport.waitFor(() -> tiles.findViewHolderForAdapterPosition(4) != null);
        tiles.findViewHolderForAdapterPosition(4).itemView.performClick();
        // pick returns the intent the tab starts with the picker's answer, here the splice screen
        // for a.mp4.
        Activity splice = Robolectric.buildActivity(SplicingVideoActivity.class, pick(main, "a.mp4")).setup().get();
        splice.findViewById(R.id.addButton).performClick();
        pick(splice, "b.mp4");
        // The top bar's right image starts the export, and the screen finishes when the export
        // ends.
        splice.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.waitFor(splice::isFinishing);
        assertEquals("导出成功~", ShadowToast.getTextOfLatestToast());
        // The 2 s and 3 s clips join to about 5 s, checked within 0.3 s.
        assertEquals(5.0, duration(output("VID_")), 0.3);
    }

    @Test
    public void spliceRemovingClipsKeepsTheSelectedOnePlaying() throws Exception {
        File a = clip("a.mp4", 1);
        clip("b.mp4", 1);
        File c = clip("c.mp4", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting the splice screen directly skips the tools grid.
        SplicingVideoActivity.Companion.start(main, a.getPath());
        Activity splice = Robolectric.buildActivity(SplicingVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (String name : new String[]{"b.mp4", "c.mp4"}) {
            splice.findViewById(R.id.addButton).performClick();
            pick(splice, name);
        }
        // children: a, b's remove button, b, c's remove button, c
        ViewGroup clips = splice.findViewById(R.id.llSplicing);
        NiceVideoFilterPlayer player = splice.findViewById(R.id.video_player);
        // Child 4 is c, so selecting it makes the player's source c.
        clips.getChildAt(4).performClick();
        assertEquals(c.getPath(), player.getComproserParams().srcPath);
        // Removing b leaves the children a, c's remove button and c, so index 1 is now c's remove
        // button.
        clips.getChildAt(1).performClick(); // remove b: c plays on
        assertEquals(c.getPath(), player.getComproserParams().srcPath);
        clips.getChildAt(1).performClick(); // remove c: back to the original
        assertEquals(a.getPath(), player.getComproserParams().srcPath);
    }

    @Test
    public void textFromToolsTabBurnsTheTypedText() throws Exception {
        File a = clip("my clip.mp4", 2); // a space in the path
        MainActivity main = main(4);
        RecyclerView tiles = fragment(main, 4).getView().findViewById(R.id.rv);
        tiles.scrollToPosition(5);
        TestSupport.waitFor(() -> tiles.findViewHolderForAdapterPosition(5) != null);
        tiles.findViewHolderForAdapterPosition(5).itemView.performClick();
        Activity text = Robolectric.buildActivity(TextActivity.class, pick(main, "my clip.mp4")).setup().get();
        // The view's surface is simulated by preparing a player on its path, which the text screen
        // needs before it exports.
        prepare(text.findViewById(R.id.video_view));
        addTextAndExport(text);
        // the first colour is the chosen one: only its swatch is filled
        RecyclerView colors = text.findViewById(R.id.recycler_text_color);
        // The first palette colour must fill swatch 0, and the next swatch stays transparent.
        assertEquals(ColorPalette.getColors().get(0).intValue(), swatch(colors, 0));
        assertEquals(Color.TRANSPARENT, swatch(colors, 1));
        TestSupport.waitFor(text::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File out = output("video_");
        assertEquals(2.0, duration(out), 0.3);
        // More than 50 pixels differing by over 64 grey levels shows the text was drawn into the
        // video.
        assertTrue(changedPixels(a, out) > 50);
    }

    @Test
    public void joinFromTab2MergesTheTwoTrims() throws Exception {
        clip("a.mp4", 4);
        clip("b.mp4", 3);
        MainActivity main = main(1);
        fragment(main, 1).getView().findViewById(R.id.menu_1).performClick();
        Activity join = Robolectric.buildActivity(JoinerActivity.class, pick(main, "a.mp4", "b.mp4")).setup().get();
        prepare(join.findViewById(R.id.video_view1));
        prepare(join.findViewById(R.id.video_view2));
        ((RangeSeekBar) join.findViewById(R.id.sb_range_time1)).setProgress(1000f, 3000f);
        ((RangeSeekBar) join.findViewById(R.id.sb_range_time2)).setProgress(0f, 1000f);
        // back from another app, the views prepare their clips again; the trims stay
        prepare(join.findViewById(R.id.video_view1));
        prepare(join.findViewById(R.id.video_view2));
        // The trims keep 1–3 s of a and 0–1 s of b, so 2 s + 1 s gives the 3 s output checked
        // below.
        join.findViewById(R.id.top_bar_right_text).performClick();
        TestSupport.waitFor(join::isFinishing);
        // Only the joined output is left; the trimmed parts were deleted.
        assertEquals(1, new File(App.getInstance().getMoviesDir()).list().length); // trims deleted
        assertEquals(3.0, duration(output("vid_")), 0.3);
        assertEquals("com.ixsavo.control.iten.activity.SimplePlayer",
                shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watermarkFromTab2RendersTheSticker() throws Exception {
        File a = clip("a.mp4", 2);
        MainActivity main = main(1);
        fragment(main, 1).getView().findViewById(R.id.menu_3).performClick();
        ActivityController<WatermarkActivity> screen = Robolectric.buildActivity(WatermarkActivity.class, pick(main, "a.mp4")).setup();
        Activity mark = screen.get();
        addIconAndExport(mark);
        TestSupport.waitFor(mark::isFinishing);
        assertEquals("导出成功~", ShadowToast.getTextOfLatestToast());
        File out = output("VID_");
        assertEquals(2.0, duration(out), 0.3);
        assertTrue(changedPixels(a, out) > 50);
        // once the screen is gone, the styles that show the time refresh no more
        int[] refreshes = new int[1];
        ((RecyclerView) mark.findViewById(R.id.recycler_watermark)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    // Every item refresh after destroy is counted.
                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        refreshes[0]++;
                    }
                });
        // Destroying the screen, then running two minutes of looper time, gives any periodic
        // refresh its chance to fire; the count must stay 0.
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(0, refreshes[0]);
    }

    @Test
    public void joinOfABrokenClipFailsAndLeavesNoFile() throws Exception {
        clip("a.mp4", 2);
        broken();
        MainActivity main = main(1);
        fragment(main, 1).getView().findViewById(R.id.menu_1).performClick();
        Activity join = Robolectric.buildActivity(JoinerActivity.class, pick(main, "a.mp4", "bad.mp4")).setup().get();
        join.findViewById(R.id.top_bar_right_text).performClick();
        TestSupport.waitFor(() -> "处理失败，可能格式不支持或已处理过！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(join.isFinishing());
        assertEquals(0, new File(App.getInstance().getMoviesDir()).list().length);
    }

    @Test
    public void watermarkOnABrokenClipFailsAndLeavesNoFile() throws Exception {
        broken();
        ShadowMediaPlayer.setCreateListener(null); // the player cannot open it: the video has no size
        MainActivity main = main(1);
        fragment(main, 1).getView().findViewById(R.id.menu_3).performClick();
        Activity mark = Robolectric.buildActivity(WatermarkActivity.class, pick(main, "bad.mp4")).setup().get();
        addIconAndExport(mark);
        // the failure dialog, with ffmpeg's reason
        TestSupport.waitFor(() -> TestSupport.dialogText().contains("Invalid data found when processing input"));
        assertFalse(mark.isFinishing());
        assertEquals(0, new File(App.getInstance().getMoviesDir()).list().length);
    }

    private static void addIconAndExport(Activity mark) {
        mark.findViewById(R.id.rb_watermark_icon).performClick();
        RecyclerView icons = mark.findViewById(R.id.recycler_watermark);
        // The icon at position 1 is chosen, once its view holder is bound.
        TestSupport.waitFor(() -> icons.findViewHolderForAdapterPosition(1) != null);
        icons.findViewHolderForAdapterPosition(1).itemView.performClick();
        mark.findViewById(R.id.top_bar_right_image).performClick();
    }

    @Test
    public void textOnABrokenClipFailsAndLeavesNoFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextActivity.Companion.start(main, broken().getPath());
        Activity text = Robolectric.buildActivity(TextActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        addTextAndExport(text);
        TestSupport.waitFor(() -> "处理失败，可能格式不支持或已处理过！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(text.isFinishing());
        assertEquals(0, new File(App.getInstance().getMoviesDir()).list().length);
    }

    private static void addTextAndExport(Activity text) {
        text.findViewById(R.id.btn_add_text).performClick();
        ((EditText) text.findViewById(R.id.et_content)).setText("HELLO HELLO");
        // The text's tag must be laid out before confirming, so the sticker gets a real size.
        TestSupport.waitFor(() -> text.findViewById(R.id.tv_tag).getWidth() > 0);
        text.findViewById(R.id.tv_done).performClick();
        ViewGroup stickers = text.findViewById(R.id.rl_sticker);
        // The export waits until exactly one sticker is laid out with a width.
        TestSupport.waitFor(() -> stickers.getChildCount() == 1 && stickers.getChildAt(0).getWidth() > 0);
        text.findViewById(R.id.top_bar_right_text).performClick();
    }

    private static int swatch(RecyclerView colors, int position) {
        View item = colors.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item);
        // GradientDrawable.getColor returns a ColorStateList, whose default colour is the fill.
        return ((GradientDrawable) item.getBackground()).getColor().getDefaultColor();
    }

    /** A file named like a video that is none; a device's media framework cannot read it. */
    private static File broken() throws Exception {
        File bad = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "bad.mp4");
        // The file holds plain text bytes under an .mp4 name.
        Files.write(bad.toPath(), "not a video".getBytes());
        // Registering an exception makes metadata reads for this path throw, as a device's
        // retriever would on this file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(bad.getPath()), new IllegalArgumentException());
        return bad;
    }

    private static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(tab, true, true);
        TestSupport.waitFor(() -> true);
        return main;
    }

    private static Fragment fragment(MainActivity main, int tab) {
        return ((FragmentPagerAdapter) ((QMUIViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(tab);
    }

    /** Checks the named clips in the picker the host opened, returns the answer; gives what the host starts next. */
    private static Intent pick(Activity host, String... names) {
        // The host starts the picker for a result, possibly from posted work, so the test waits
        // for the request.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().get();
        // The picker's root holds the bar as child 0 and the list as child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                // A row's text starts with the file name and a space, so a name cannot match a
                // longer name that starts the same way.
                if (list.getItemAtPosition(i).toString().startsWith(name + " ")) {
                    // The click is by position, so no row view is passed.
                    list.performItemClick(null, i, i);
                }
            }
        }
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        // The bar's last child confirms the selection.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.waitFor(() -> true);
        return shadowOf(host).getNextStartedActivity();
    }

    /** A clip in the camera folder, with what a device's media framework reads from it. */
    private static File clip(String name, int seconds) throws Exception {
        File file = TestSupport.makeVideo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name), seconds);
        DataSource source = DataSource.toDataSource(file.getPath());
        // The duration is given in milliseconds as a string: 2 s becomes "2000".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, W + "");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, H + "");
        // The player reports the same duration in milliseconds, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        // The tracks carry formats but no sample data: 320x240 AVC video and 44100 Hz mono AAC
        // audio.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", W, H), new byte[0]);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[0]);
        return file;
    }

    private static void sized(MediaPlayer mp) {
        // The shadow's size fields are set by reflection, so getVideoWidth and getVideoHeight
        // report 320x240.
        ReflectionHelpers.setField(shadowOf(mp), "videoWidth", W);
        ReflectionHelpers.setField(shadowOf(mp), "videoHeight", H);
        // The listener is read from the player's own field, so the screen hears of the size just
        // as it would on a device.
        MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener");
        if (listener != null) {
            listener.onVideoSizeChanged(mp, W, H);
        }
    }

    /** The surface of a VideoView comes up: its player prepares the clip it was given. */
    private static void prepare(VideoView view) throws Exception {
        // A separate player is prepared on the view's path and then handed to the view's prepared
        // listener.
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(shadowOf(view).getVideoPath());
        mp.prepare();
        sized(mp);
        shadowOf(view).getOnPreparedListener().onPrepared(mp);
        TestSupport.waitFor(() -> true);
    }

    private static File output(String prefix) {
        // Only files whose names start with the prefix count, and exactly one must exist; the
        // message lists them on failure.
        File[] files = new File(App.getInstance().getMoviesDir()).listFiles((dir, name) -> name.startsWith(prefix));
        assertEquals(Arrays.toString(files), 1, files.length);
        return files[0];
    }

    private static double duration(File file) throws Exception {
        // csv=p=0 prints the bare duration in seconds, for example "5.000000".
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getPath()).trim());
    }

    /** Pixels of the first frames that differ clearly (by more than a quarter of the grey range). */
    private static int changedPixels(File a, File b) throws Exception {
        // Both frames are 320x240 grey, one byte per pixel, so the arrays have equal length.
        byte[] x = frame(a), y = frame(b);
        int n = 0;
        for (int i = 0; i < x.length; i++) {
            // & 255 turns a signed byte into 0..255, and over 64 is a quarter of the 256 levels:
            // 200 against 120 differs by 80 and counts.
            n += Math.abs((x[i] & 255) - (y[i] & 255)) > 64 ? 1 : 0;
        }
        return n;
    }

    private static byte[] frame(File file) throws Exception {
        // Scaling to W x H gives the input and the output frames the same size.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getPath(), "-frames:v", "1", "-s", W + "x" + H,
                "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        byte[] bytes = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return bytes;
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // On a non-zero exit the command's output becomes the failure message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
