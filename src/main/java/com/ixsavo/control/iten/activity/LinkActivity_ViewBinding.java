/*
 * Binds the link screen's title bar, URL field and web view. It also routes the play, paste and
 * clear buttons to LinkActivity.onClick and detaches them on unbind.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.view.ProgressWebView;

public class LinkActivity_ViewBinding implements Unbinder {
    private LinkActivity target;
    /**
     * The three button fields are kept only so unbind can remove their listeners.
     */
    private View pasteButton;
    private View playButton;
    private View clearButton;

    public LinkActivity_ViewBinding(final LinkActivity target, View view) {
        this.target = target;
        target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.et_url = Utils.findRequiredViewAsType(view, R.id.et_url, "field 'et_url'", EditText.class);
        // Each required lookup throws if the id is absent or has the wrong type.
        target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", ProgressWebView.class);
        
        playButton = Utils.findRequiredView(view, R.id.bofang, "method 'onClick'");
        // DebouncingOnClickListener drops a click that arrives right after another, so one tap
        // starts a single parse.
        playButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        
        pasteButton = Utils.findRequiredView(view, R.id.qtv_paste, "method 'onClick'");
        pasteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        
        clearButton = Utils.findRequiredView(view, R.id.qtv_clear, "method 'onClick'");
        clearButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LinkActivity target = this.target;
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topbar = null;
        target.et_url = null;
        target.webView = null;
        // Removing the listeners stops them from calling back into the activity after its fields
        // are nulled.
        playButton.setOnClickListener(null);
        playButton = null;
        pasteButton.setOnClickListener(null);
        pasteButton = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
    }
}
