package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the note editor's fields and sends clicks on the add view to the activity's onClick.
 */
public class AddBjActvity_ViewBinding implements Unbinder {
    private View addButtonView;

    public AddBjActvity_ViewBinding(AddBjActvity target, View source) {
        target.topbar = Utils.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.title = Utils.c(source, R.id.title, "field 'title'", EditText.class);
        target.text = Utils.c(source, R.id.text, "field 'text'", EditText.class);
        target.img = Utils.c(source, R.id.img, "field 'img'", QMUIRadiusImageView.class);
        View view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        this.addButtonView = view;
        // Butter Knife's debouncing listener collapses near-simultaneous repeat taps into one
        // call, so one burst opens a single permission request.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}
