/*
 * Binds ToolsFragment's topbar, rv and fl, and sends img1 and img2 clicks to its onclick through
 * debouncing listeners; unbind clears all of them. Each required lookup throws if the id is
 * missing or the view is of the wrong type. Because unbind clears target before anything else, a
 * second call throws IllegalStateException instead of running again.
 */
package com.ixsavo.control.iten.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ToolsFragment_ViewBinding implements Unbinder {

    private ToolsFragment target;
    /**
     * The two button views are kept so unbind can detach their listeners.
     */
    private View img1View;
    private View img2View;

    public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
        this.target = target;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // The field named fl is filled from the fl_feed id in the layout.
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'fl'", FrameLayout.class);
        (img1View = Utils.findRequiredView(source, R.id.img1, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Both buttons call the same onclick, which tells them apart by the clicked view's
                // id.
                target.onclick(clicked);
            }
        });
        (img2View = Utils.findRequiredView(source, R.id.img2, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ToolsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding these views after unbind.
        target.topbar = null;
        target.rv = null;
        target.fl = null;

        // Listeners are removed before the references are dropped, so neither button still calls
        // the fragment.
        img1View.setOnClickListener(null);
        img1View = null;
        img2View.setOnClickListener(null);
        img2View = null;
    }
}
