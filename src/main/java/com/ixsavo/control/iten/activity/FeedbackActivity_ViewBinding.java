package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * This class assigns FeedbackActivity's fields directly, so those fields must stay non-private and
 * match these ids.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
    private View view;

    public FeedbackActivity_ViewBinding(FeedbackActivity feedbackActivity, View view2) {
        feedbackActivity.topBar = (QMUITopBarLayout) c_2.c(view2, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        feedbackActivity.etContent = (EditText) c_2.c(view2, R.id.etContent, "field 'etContent'", EditText.class);
        View b2 = c_2.b(view2, R.id.btnSubmit, "method 'onViewClick'");
        this.view = b2;
        // Submit clicks pass the clicked view along, and onViewClick checks it by id.
        b2.setOnClickListener(new b_2() {
            @Override
            public void a(View view3) {
                feedbackActivity.onViewClick(view3);
            }
        });
    }
}
