/*
 * Binds Tab2Frament's views from its inflated layout and connects the four menu buttons to its
 * onClick, then undoes all of this in unbind. The constructor sets fl_feed and rv1 on the target
 * with findRequiredViewAsType, which throws if an id is missing or the view is of another type. It
 * keeps each menu view so that unbind can detach that view's listener. unbind clears target first,
 * so a second call throws IllegalStateException.
 */
package com.ixsavo.control.iten.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;

public class Tab2Frament_ViewBinding implements Unbinder {

    private Tab2Frament target;
    /**
     * The four menu views are kept only so unbind can remove their listeners.
     */
    private View menu1View;
    private View menu2View;
    private View menu3View;
    private View menu4View;

    public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
        this.target = target;
        target.fl_feed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
        target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv_1, "field 'rv1'", RecyclerView.class);
        (menu1View = Utils.findRequiredView(source, R.id.menu_1, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // ButterKnife's debouncing listener ignores further clicks on any such listener until
            // its reset has been posted to the main thread, so a quick double tap reaches onClick
            // once.
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        (menu2View = Utils.findRequiredView(source, R.id.menu_2, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        (menu3View = Utils.findRequiredView(source, R.id.menu_3, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        (menu4View = Utils.findRequiredView(source, R.id.menu_4, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        Tab2Frament target = this.target;
        // Guards against a second unbind, which would otherwise run on already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding on to views once the binding is
        // gone.
        target.fl_feed = null;
        target.rv1 = null;

        menu1View.setOnClickListener(null);
        menu1View = null;
        menu2View.setOnClickListener(null);
        menu2View = null;
        menu3View.setOnClickListener(null);
        menu3View = null;
        menu4View.setOnClickListener(null);
        menu4View = null;
    }
}
