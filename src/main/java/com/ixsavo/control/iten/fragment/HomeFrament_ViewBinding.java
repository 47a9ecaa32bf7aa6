/*
 * Binds HomeFrament to an inflated layout and later undoes it. The constructor stores fl_feed,
 * rv_1 and rv_2 into the fragment's fields and gives each of tp_1 to tp_4 a debouncing listener
 * that forwards to onClick. unbind nulls those fields, removes the four listeners and drops its
 * own references. A second unbind throws IllegalStateException.
 */
package com.ixsavo.control.iten.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;

public class HomeFrament_ViewBinding implements Unbinder {

    private HomeFrament target;

    public HomeFrament_ViewBinding(final HomeFrament target, View view) {
        this.target = target;

        // ButterKnife throws if the id is absent from the layout or the view has a different type,
        // so the layout must contain all three.
        target.fl_feed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);

        target.rv_1 = Utils.findRequiredViewAsType(view, R.id.rv_1, "field 'rv_1'",RecyclerView.class);
        target.rv_2 = Utils.findRequiredViewAsType(view, R.id.rv_2, "field 'rv_2'",RecyclerView.class);


        View view2 = Utils.findRequiredView(view, R.id.tp_1, "method 'onClick'");
        // Kept so unbind can remove the listener later.
        this.tp1View = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onClick(view3);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.tp_2, "method 'onClick'");
        this.tp2View = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                target.onClick(view4);
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.tp_3, "method 'onClick'");
        this.tp3View = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                target.onClick(view5);
            }
        });


        View view5 = Utils.findRequiredView(view, R.id.tp_4, "method 'onClick'");
        this.tp4View = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view6) {
                target.onClick(view6);
            }
        });
    }




    /**
     * Set in the constructor and read only by unbind, so unbind must come after construction.
     */
    private View tp1View;
    private View tp2View;
    private View tp3View;
    private View tp4View;

    @Override
    public void unbind() {
        HomeFrament target = this.target;
        // A cleared target marks the bindings as already released, which turns a double unbind
        // into an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_feed = null;
        target.rv_1 = null;
        target.rv_2 = null;

        // The anonymous listeners capture target, so clearing them stops these views from holding
        // a reference to the fragment.
        tp1View.setOnClickListener(null);
        tp1View = null;
        tp2View.setOnClickListener(null);
        tp2View = null;
        tp3View.setOnClickListener(null);
        tp3View = null;
        tp4View.setOnClickListener(null);
        tp4View = null;
    }



}
