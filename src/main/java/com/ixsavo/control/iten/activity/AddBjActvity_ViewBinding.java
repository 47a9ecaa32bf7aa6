/*
 * Binds AddBjActvity's top bar, title and text inputs and image view to views found by id, and
 * routes clicks on the add view to the activity's onClick. unbind releases everything and detaches
 * that click listener, and a second call throws IllegalStateException.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AddBjActvity_ViewBinding implements Unbinder {
    private AddBjActvity target;
    /**
     * Kept so that unbind can remove the click listener installed on it.
     */
    private View addButtonView;

    public AddBjActvity_ViewBinding(AddBjActvity target, View source) {
        this.target = target;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", QMUIRadiusImageView.class);
        View view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        this.addButtonView = view;
        // DebouncingOnClickListener drops repeated clicks that land in quick succession, then
        // forwards the accepted click to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddBjActvity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topbar = null;
        target.title = null;
        target.text = null;
        target.img = null;
        // Clearing the listener stops the view from holding the anonymous listener, which refers
        // back to the activity.
        addButtonView.setOnClickListener(null);
        addButtonView = null;
    }
}
