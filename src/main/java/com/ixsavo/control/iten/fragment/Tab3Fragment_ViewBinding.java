/*
 * Binds Tab3Fragment's fl_feed and content and sends add_note clicks to its onClick through a
 * debouncing listener; unbind reverses this. Each required lookup throws if the id is missing or
 * the view has the wrong type. unbind clears target before anything else, so a second call throws
 * IllegalStateException.
 */
package com.ixsavo.control.iten.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;

public class Tab3Fragment_ViewBinding implements Unbinder {

    private Tab3Fragment target;
    /**
     * Kept only so unbind can remove its click listener.
     */
    private View addNoteView;

    public Tab3Fragment_ViewBinding(final Tab3Fragment target, View source) {
        this.target = target;
        target.fl_feed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RecyclerView.class);
        (addNoteView = Utils.findRequiredView(source, R.id.add_note, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Debounced: clicks that come in before ButterKnife's posted reset are dropped.
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        Tab3Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_feed = null;
        target.content = null;

        // The listener is removed before the reference is dropped, so the view no longer points
        // back at the fragment.
        addNoteView.setOnClickListener(null);
        addNoteView = null;
    }
}
