/*
 * Shows an HTML article or a video page in a ProgressWebView, taking either a DataModel under
 * "model" or a VideoModel under "videoModel" from the intent. The content is cleaned on a worker
 * thread with Jsoup, then handed back to the UI thread through topBar.post and loaded with no base
 * URL. start2 is the launcher for the video case.
 */
package com.ixsavo.control.iten.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.entity.DataModel;
import com.ixsavo.control.iten.entity.VideoModel;
import com.ixsavo.control.iten.util.ColorPalette;
import com.ixsavo.control.iten.view.ProgressWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> onCloseClick(v));
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        VideoModel videoModel = (VideoModel) getIntent().getSerializableExtra("videoModel");
        if (model != null) {
            topBar.setTitle(model.title);
            // The model's content goes through ColorPalette.decodeContent before parsing, while a
            // VideoModel's url string below is passed in unchanged.
            loadContent(ColorPalette.decodeContent(model.content));
        }

        if (videoModel != null) {
            topBar.setTitle(videoModel.title);
            loadContent(videoModel.url);
        }
    }

    private void loadContent(final String content) {
        showTip("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.parse(content);

                    // Images lose their inline style and are sized to full width with automatic
                    // height, so they fit the web view.
                    Elements imgs = document.getElementsByTag("img");
                    for (Element img : imgs) {
                        img.removeAttr("style");
                        img.attr("width", "100%").attr("height", "auto");
                    }

                    // Links lose their href, so tapping them in the page does not navigate.
                    for (Element e : document.getElementsByTag("a")) {
                        e.removeAttr("href");
                    }
                    String data = document.toString();
                    // Removes every occurrence of the 举报/反馈 label text from the serialized page.
                    if (data.contains("举报/反馈")) {
                        data = data.replace("举报/反馈", "");
                    }
                    final String data2 = data;
                    // topBar.post runs showHtml on the UI thread, where the tip and the web view
                    // must be touched.
                    topBar.post(() -> {
                        showHtml(data2);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void showHtml(String data) {
                dismissTip();
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            }
        }.start();
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Only the videoModel extra is set, so init takes the VideoModel path.
     */
    public static void start2(Context context2, VideoModel model) {
        Intent intent = new Intent(context2, ArticleDetailActivity.class);
        intent.putExtra("videoModel", model);
        context2.startActivity(intent);
    }
}
