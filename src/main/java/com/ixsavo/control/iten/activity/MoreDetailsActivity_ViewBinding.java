/*
 * Binds the detail grid's title bar and list from the inflated view, and clears both on unbind.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MoreDetailsActivity_ViewBinding implements Unbinder {
    private MoreDetailsActivity target;

    public MoreDetailsActivity_ViewBinding(MoreDetailsActivity detailsActivity, View view) {
        this.target = detailsActivity;
        // Each lookup throws if the id is missing or has the wrong type, so the layout must
        // provide topBar and rv_1.
        detailsActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        detailsActivity.rv_1 = Utils.findRequiredViewAsType(view, R.id.rv_1, "field 'rv_1'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MoreDetailsActivity target = this.target;
        // Throws on a second unbind, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBar = null;
        target.rv_1 = null;
    }
}
