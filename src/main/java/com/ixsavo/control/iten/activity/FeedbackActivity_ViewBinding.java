/*
 * ButterKnife binding for FeedbackActivity: the constructor looks up the top bar, text field and
 * submit button in the given root view and routes submit clicks to onViewClick; unbind undoes
 * this.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;
    private View view;

    public FeedbackActivity_ViewBinding(FeedbackActivity feedbackActivity, View view2) {
        this.target = feedbackActivity;
        // These required-view lookups throw an exception naming the field or method when an id is
        // missing from the layout.
        feedbackActivity.topBar = Utils.findRequiredViewAsType(view2, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        feedbackActivity.etContent = Utils.findRequiredViewAsType(view2, R.id.etContent, "field 'etContent'", EditText.class);
        View b2 = Utils.findRequiredView(view2, R.id.btnSubmit, "method 'onViewClick'");
        this.view = b2;
        b2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                feedbackActivity.onViewClick(view3);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBar = null;
        target.etContent = null;
        view.setOnClickListener(null);
        view = null;
    }
}
