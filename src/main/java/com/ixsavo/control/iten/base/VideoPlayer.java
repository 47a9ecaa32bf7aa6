/*
 * Looks for a video address behind a web link in two ways at once. Every resource the web view
 * loads is tested by its file extension, and once a page finishes, a script asks it for its first
 * video element, once a second up to MAX_TRIES times. Whichever finds an address first sets the
 * found flag and posts it to the listener; load resets the flag and the count for each new link.
 */
package com.ixsavo.control.iten.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsavo.control.iten.view.ProgressWebView;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Finds the video in a shared link: the link is opened in the web view, and the first video
 * address the page requests or shows in a video element is handed to the listener to play.
 */
public final class VideoPlayer {
    /**
     * Asks the page for the address of its first video element, "" when it has none yet.
     */
    private static final String FIND_VIDEO_JS = "(function(){var v=document.querySelector('video');"
            + "if(!v)return '';if(v.currentSrc)return v.currentSrc;if(v.src)return v.src;"
            + "var s=v.querySelector('source');return s&&s.src?s.src:'';})()";
    /**
     * How often, one second apart, a loaded page is asked again, as many pages add their video
     * element after loading.
     */
    private static final int MAX_TRIES = 5;

    private final BaseActivity activity;
    private final ProgressWebView webView;
    private VideoPlayerListener listener;
    /**
     * Set once the address of the current link has been handed on, so it is handed on once.
     */
    private boolean found;
    /**
     * Script asks made on the current page; reset on each page start and each load.
     */
    private int tries;

    public interface VideoPlayerListener {
        void playVideo(String url);
    }

    public VideoPlayer(BaseActivity activity, ProgressWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Must be set before a link is parsed: found calls the listener without a null check.
     */
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before parseUrl so the client that watches requests and page ends is installed;
     * script is on for FIND_VIDEO_JS.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initPlayer() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page a redirect leads to gets its own full count of tries.
                tries = 0;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (isVideoAddress(url)) {
                    found(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                findInPage();
            }
        });
    }

    /**
     * Tests the path without its query: ".../V.MP4?t=1" lowercases and splits to ".../v.mp4" and
     * matches, while ".../play?id=1" does not.
     */
    private static boolean isVideoAddress(String url) {
        String path = url.toLowerCase().split("\\?")[0];
        return path.endsWith(".mp4") || path.endsWith(".m3u8") || path.endsWith(".webm") || path.endsWith(".mov");
    }

    private void findInPage() {
        if (found) {
            return;
        }
        webView.evaluateJavascript(FIND_VIDEO_JS, value -> {
            String url = jsonString(value);
            // Anything not starting with http counts as no address, so a "blob:" source the page
            // builds itself is retried rather than handed on.
            if (url.startsWith("http")) {
                found(url);
            } else if (++tries < MAX_TRIES) {
                webView.postDelayed(this::findInPage, 1000);
            } else if (!found) {
                activity.dismissTip();
                activity.showToast("未在页面中找到视频");
            }
        });
    }

    /**
     * The page's answer comes as a JSON value: a quoted, escaped string here, or null.
     */
    private static String jsonString(String value) {
        try {
            // A found address comes back quoted, with any escapes, and decodes to the plain text;
            // an answer of null decodes to JSONObject.NULL, which is not a String and counts as no
            // address.
            Object decoded = new JSONTokener(value).nextValue();
            return decoded instanceof String ? (String) decoded : "";
        } catch (JSONException e) {
            return "";
        }
    }

    private void found(String url) {
        if (found) {
            return;
        }
        // Set before posting, so hits arriving before the post runs are ignored; View.post runs
        // the hand-off on the main thread after the current callback.
        found = true;
        webView.post(() -> {
            activity.dismissTip();
            listener.playVideo(url);
        });
    }

    /**
     * Opens the link in the web view and looks for its video; a link that is itself a video is
     * played at once.
     */
    public void parseUrl(String url) {
        activity.showTip("正在解析...");
        load(url);
    }

    private void load(String url) {
        found = false;
        tries = 0;
        if (isVideoAddress(url)) {
            found(url);
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Douyin share links redirect to the video's page; the redirect is followed off the main
     * thread and the page it leads to is searched as in parseUrl.
     */
    public void parseDouyinUrl(String url) {
        activity.showTip("正在解析...");
        // The request runs on its own thread, as Android forbids network access on the main
        // thread.
        new Thread(() -> {
            String target = url;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Redirects are not followed, so the Location header of the first reply can be
                // read.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (!TextUtils.isEmpty(location)) {
                    // A relative Location such as "/video/1" is resolved against the share link's
                    // host.
                    target = new URL(new URL(url), location).toString();
                }
            } catch (IOException e) {
                // On failure, or with no Location, the share link itself is loaded.
                e.printStackTrace();
            }
            String page = target;
            webView.post(() -> load(page));
        }).start();
    }

    public void resume() {
        webView.onResume();
    }

    /**
     * Stops loading and pauses the page while the screen is not shown; resume undoes it.
     */
    public void release() {
        webView.stopLoading();
        webView.onPause();
    }
}
