package com.ixsavo.control.iten.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;

/**
 * Butter Knife binding for Tab2Frament: assigns the two views and wires the four menu buttons.
 */
public class Tab2Frament_ViewBinding implements Unbinder {

    public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
        target.fl_feed = Utils.c(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
        target.rv1 = Utils.c(source, R.id.rv_1, "field 'rv1'", RecyclerView.class);
        // findRequiredView throws if the layout lacks the id, so every menu id must exist in
        // fragment_tab2.
        Utils.findRequiredView(source, R.id.menu_1, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener drops rapid repeat clicks, so a double tap records a
            // single choice.
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        Utils.findRequiredView(source, R.id.menu_2, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        Utils.findRequiredView(source, R.id.menu_3, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        Utils.findRequiredView(source, R.id.menu_4, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }
}
