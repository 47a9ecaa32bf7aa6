package com.ixsavo.control.iten.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Assigns topBar and webView from the source view, looked up by their layout ids.
     */
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
        target.topBar = Utils.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.webView = Utils.c(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    }
}
