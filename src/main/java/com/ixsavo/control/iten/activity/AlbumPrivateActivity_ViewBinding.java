/*
 * Attaches AlbumPrivateActivity's top bar, video list and banner container to views looked up by
 * id in the given root, and unbind sets them back to null. Each lookup throws if the id is missing
 * or the view has another type. unbind works once; a later call throws IllegalStateException.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AlbumPrivateActivity_ViewBinding implements Unbinder {
    private AlbumPrivateActivity target;

    public AlbumPrivateActivity_ViewBinding(AlbumPrivateActivity albumPrivateActivity, View view) {
        this.target = albumPrivateActivity;
        albumPrivateActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        albumPrivateActivity.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        albumPrivateActivity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AlbumPrivateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBar = null;
        target.list = null;
        target.bannerView = null;
    }
}
