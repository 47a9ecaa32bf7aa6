/*
 * Tests link playback and video extraction against files served by TestSupport's backend. serve
 * writes a page whose video tag points at a clip, plus a page with no video, under
 * target/served/extract, and base is the URL those files are fetched through. ExtractVideoActivity
 * fetches pages itself, while LinkActivity relies on a WebView. Robolectric runs no page script,
 * so the tests answer the WebView's query by hand. Each flow ends when SimplePlayer is started,
 * and played reads and removes that start.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;


import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.ExtractVideoActivity;
import com.ixsavo.control.iten.activity.LinkActivity;
import com.ixsavo.control.iten.activity.SimplePlayer;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Link playback and extraction (ExtractVideoActivity, LinkActivity). */
@RunWith(RobolectricTestRunner.class)
public class ExtractTest {
    /**
     * The src is relative, so it resolves against the page URL to base + "clip.mp4".
     */
    private static final String PAGE = "<html><body><h1>片</h1><video src=\"clip.mp4\" controls></video></body></html>";
    private static File clip;
    private static String base;

    @BeforeClass
    public static void serve() throws Exception {
        // backend() returns the server, whose port builds the base every test uses.
        base = "http://127.0.0.1:" + TestSupport.backend().getPort() + "/extract/";
        File dir = new File("target/served/extract");
        // The clip is written under the served folder, and the download and playback checks expect
        // exactly base + "clip.mp4".
        clip = TestSupport.makeVideo(new File(dir, "clip.mp4"), 2);
        Files.write(new File(dir, "page.html").toPath(), PAGE.getBytes(StandardCharsets.UTF_8));
        // A page with text but no video element, for the no-result paths.
        Files.write(new File(dir, "empty.html").toPath(), "<html><body>无</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void storage() throws Exception {
        TestSupport.storage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
    }

    @Test
    public void homeTileLinkPlaybackResolvesPageDownloadsAndPlays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUIViewPager pager = main.findViewById(R.id.pager);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.tp_4).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("链接播放", next.getStringExtra("type"));

        ExtractVideoActivity extract = Robolectric.buildActivity(ExtractVideoActivity.class, next).setup().get();
        // The link sits inside other text; paste must pull out just the URL for the checks below
        // to hold.
        copy("快来看 " + base + "page.html 复制此链接");
        extract.findViewById(R.id.qib_paste).performClick();
        extract.findViewById(R.id.qib_extract).performClick();
        // rawId is the video URL resolved from the page, not the page URL that was pasted.
        assertEquals(base + "clip.mp4", played(extract).getStringExtra("rawId"));
        // The played clip is also downloaded to the temp folder; one file of the clip's size shows
        // a single full download.
        File[] downloaded = new File(App.getInstance().getTempDir()).listFiles();
        assertEquals(1, downloaded.length);
        assertEquals(clip.length(), downloaded[0].length());
    }

    @Test
    public void extractionSavesTheVideoToTheMoviesFolder() throws Exception {
        // The "视频提取" type saves the video instead of playing it.
        Intent intent = new Intent(App.getInstance(), ExtractVideoActivity.class).putExtra("type", "视频提取");
        ExtractVideoActivity extract = Robolectric.buildActivity(ExtractVideoActivity.class, intent).setup().get();
        copy(base + "page.html");
        extract.findViewById(R.id.qib_paste).performClick();
        extract.findViewById(R.id.qib_extract).performClick();
        TestSupport.waitFor(() -> "视频已保存，可在系统相册查看".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(App.getInstance().getMoviesDir()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        // ffprobe reads about the same 2 that makeVideo was given for the clip, within 0.2, so a
        // truncated save fails.
        assertEquals(2.0, duration(saved[0]), 0.2);
    }

    @Test
    public void extractTipsForEmptyClipboardEmptyFieldNoLinkAndPageWithoutVideo() throws Exception {
        Intent intent = new Intent(App.getInstance(), ExtractVideoActivity.class).putExtra("type", "链接播放");
        ExtractVideoActivity extract = Robolectric.buildActivity(ExtractVideoActivity.class, intent).setup().get();
        // The clipboard is still empty here, so paste only shows a tip dialog; then extract with
        // an empty field shows another.
        extract.findViewById(R.id.qib_paste).performClick();
        assertTrue(TestSupport.dialogText().contains("剪切板无可粘贴内容"));
        extract.findViewById(R.id.qib_extract).performClick();
        assertTrue(TestSupport.dialogText().contains("请先输入视频链接"));

        copy("这段文字没有链接");
        Thread.sleep(450); // the buttons drop a second click within 400 ms
        extract.findViewById(R.id.qib_paste).performClick();
        extract.findViewById(R.id.qib_extract).performClick();
        assertTrue(TestSupport.dialogText().contains("未解析到视频链接"));

        copy(base + "empty.html");
        Thread.sleep(450);
        extract.findViewById(R.id.qib_paste).performClick();
        extract.findViewById(R.id.qib_extract).performClick();
        // The fetched page has no video, so the dialog reports a count of 0 and no player starts.
        TestSupport.waitFor(() -> TestSupport.dialogText().contains("视频链接获取结果(0)：页面中没有找到视频或图片"));
        assertNull(shadowOf(extract).peekNextStartedActivity());
    }

    /**
     * LinkActivity hands the link to base.VideoPlayer, which loads it in a WebView and asks the page
     * for its video element. Robolectric's WebView runs no page: the test lets loads report success
     * and answers the page's query as a browser would (the video's src, read from the HTML with jsoup).
     */
    @Test
    public void linkScreenPlaysAVideoLinkAndTheVideoItsPageHolds() throws Exception {
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class).setup().get();
        WebView web = link.findViewById(R.id.webView);
        // Makes every later load report success to the page client, since Robolectric's WebView
        // does not load anything.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        copy(base + "clip.mp4");
        click(link, R.id.qtv_paste);
        // A direct .mp4 link is played at once, without going through the WebView.
        click(link, R.id.bofang);
        Intent play = played(link);
        assertEquals("播放视频", play.getStringExtra("title"));
        assertEquals(base + "clip.mp4", play.getStringExtra("rawId"));

        click(link, R.id.qtv_clear);
        copy("看看 " + base + "page.html");
        click(link, R.id.qtv_paste);
        click(link, R.id.bofang);
        // A page link is loaded into the WebView and a parsing dialog shows while the app waits
        // for the page's answer.
        assertEquals(base + "page.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(TestSupport.dialogText().contains("正在解析..."));
        // Running the main looper lets the app make its JavaScript query, whose callback is then
        // read.
        idle();
        String src = Jsoup.parse(PAGE, base + "page.html").selectFirst("video").absUrl("src");
        // Answered as evaluateJavascript would, with the string value in JSON quotes.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + src + "\"");
        assertEquals(base + "clip.mp4", played(link).getStringExtra("rawId"));
    }

    @Test
    public void linkScreenTipsAndPageWithoutVideo() throws Exception {
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class).setup().get();
        WebView web = link.findViewById(R.id.webView);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        click(link, R.id.qtv_paste);
        assertTrue(TestSupport.dialogText().contains("没有内容可复制"));
        click(link, R.id.bofang);
        assertTrue(TestSupport.dialogText().contains("请输入网址"));
        copy("没有链接");
        click(link, R.id.qtv_paste);
        click(link, R.id.bofang);
        assertTrue(TestSupport.dialogText().contains("未解析到视频链接"));

        click(link, R.id.qtv_clear);
        copy(base + "empty.html");
        click(link, R.id.qtv_paste);
        click(link, R.id.bofang);
        idle();
        // the page is asked five times, a second apart, and has no video element
        for (int i = 0; i < 5; i++) {
            ValueCallback<String> answer = shadowOf(web).getLastEvaluatedJavascriptCallback();
            answer.onReceiveValue("\"\"");
            // Waits until the app asks the page again or gives up with its toast; the fifth empty
            // answer leads to the toast.
            TestSupport.waitFor(() -> shadowOf(web).getLastEvaluatedJavascriptCallback() != answer
                    || ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("未在页面中找到视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(link).peekNextStartedActivity());
    }

    private static void click(Activity activity, int id) {
        // Idling first makes sure queued work has run, so the click is taken and not dropped.
        idle();
        activity.findViewById(id).performClick();
    }

    private static Intent played(Activity activity) {
        // Waits because the player may start after background work; getNextStartedActivity then
        // removes it from the queue.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        return play;
    }

    /** Runs what is queued on the main looper (ButterKnife takes a click only after that). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The clip label is empty; the app reads only the text.
     */
    private static void copy(String text) {
        ((ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    private static double duration(File file) throws Exception {
        // ffprobe must be on the PATH; with csv=p=0 it prints just the duration in seconds.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        // Throws NumberFormatException if ffprobe printed nothing, for example on an unreadable
        // file.
        return Double.parseDouble(out);
    }
}
