/*
 * Lets the user type or paste text that contains a link, then plays the video behind it. The play
 * button takes the last URL in the text and hands it to VideoPlayer: a Douyin-specific parser for
 * Douyin links, a generic one for the rest. This activity, registered as the player's listener,
 * opens SimplePlayer when playVideo is called. The player is built in init, resumed in onResume
 * and released in onStop.
 */
package com.ixsavo.control.iten.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.base.VideoPlayer;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.view.ProgressWebView;

public class LinkActivity extends AdActivity implements VideoPlayer.VideoPlayerListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.et_url)
    EditText et_url;

    /**
     * Created in init and used by onResume and onStop, so init must have run before those
     * lifecycle calls.
     */
    private VideoPlayer player;
    @BindView(R.id.webView)
    ProgressWebView webView;

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link;
    }

    @Override
    public void playVideo(String url) {
        // Opens the full-screen player with a fixed title and the URL passed in.
        SimplePlayer.start(context, "播放视频", url);
    }

    /**
     * Fetched lazily on the first paste and reused afterwards.
     */
    private ClipboardManager clipboard;

    /**
     * Returns the text of the first clip item, or "" when there is no clip, no item, a non-text
     * item, or an exception.
     */
    public String getClipboardText() {
        try {
            if (clipboard == null) {
                clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            }

            ClipData clipData = clipboard.getPrimaryClip();
            String text = "";
            if (clipData != null && clipData.getItemCount() > 0) {
                CharSequence csText = clipData.getItemAt(0).getText();
                if (csText == null) {
                    return text;
                }
                text = csText.toString();
            }
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Wires the title bar and back button, then builds the player on the web view and registers
     * this activity for its callbacks.
     */
    @Override
    protected void init() {

        topbar.setTitle("链接播放");
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));

        player = new VideoPlayer(toastContext, webView);
        player.setListener(this);
        player.initPlayer();
    }

    @OnClick({R.id.bofang, R.id.qtv_clear, R.id.qtv_paste})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.qtv_clear:
                et_url.setText("");
                break;
            case R.id.qtv_paste:
                String url = getClipboardText();
                if (TextUtils.isEmpty(url)) {
                    showTimedTip(topbar, "没有内容可复制");
                    break;
                }
                // The pasted text is appended, so it adds to any text already in the field instead
                // of replacing it.
                et_url.append(url);
                break;
            case R.id.bofang:
                url = et_url.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    showTimedTip(et_url, "请输入网址");
                    return;
                }
                // Writes back the trimmed text and moves the cursor to its end, so the URL spans
                // read next come from the cleaned text.
                et_url.setText(url);
                et_url.setSelection(url.length());
                URLSpan[] spans = et_url.getUrls();
                // No URL span means no link was recognised in the text, and nothing is parsed.
                if (spans == null || spans.length == 0) {
                    showTimedTip(topbar, "未解析到视频链接");
                    return;
                }
                String lastUrl = spans[spans.length - 1].getURL();
                currentUrl = lastUrl;
                // Only a plain substring match on "douyin" chooses the Douyin parser.
                if (lastUrl.contains("douyin")) {
                    player.parseDouyinUrl(lastUrl);
                } else {
                    player.parseUrl(lastUrl);
                }
                break;
        }
    }

    private String currentUrl;

    @Override
    protected void onResume() {
        player.resume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        player.release();
        super.onStop();
    }
}
