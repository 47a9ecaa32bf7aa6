package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Assigns the activity's topBar and version fields from views in source, looked up by their
     * layout ids.
     */
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        target.topBar = Utils.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.version = Utils.c(source, R.id.version, "field 'version'", TextView.class);
    }
}
