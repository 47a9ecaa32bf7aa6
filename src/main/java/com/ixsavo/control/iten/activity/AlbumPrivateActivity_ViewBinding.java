package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AlbumPrivateActivity_ViewBinding implements Unbinder {

    /**
     * Assigns topBar, list and bannerView by id. The second banner container is not bound here;
     * the activity looks it up itself with findViewById.
     */
    public AlbumPrivateActivity_ViewBinding(AlbumPrivateActivity albumPrivateActivity, View view) {
        albumPrivateActivity.topBar = Utils.c(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        albumPrivateActivity.list = Utils.c(view, R.id.list, "field 'list'", RecyclerView.class);
        albumPrivateActivity.bannerView = Utils.c(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }


}
