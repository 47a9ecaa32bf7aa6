package com.ixsavo.control.iten.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;

/**
 * Butter Knife binding for Tab3Fragment. fragment_tab3 must contain add_note, or findRequiredView
 * throws.
 */
public class Tab3Fragment_ViewBinding implements Unbinder {

    public Tab3Fragment_ViewBinding(final Tab3Fragment target, View source) {
        target.fl_feed = Utils.c(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
        target.content = Utils.c(source, R.id.content, "field 'content'", RecyclerView.class);
        // Debounced so a fast double tap records a single choice.
        Utils.findRequiredView(source, R.id.add_note, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }
}
