/*
 * Binds SettingFragment to an inflated layout and later undoes it. The constructor fills topBar,
 * qib_user_notice, fl and tvRecordNumber by id. It then gives five views a debouncing listener
 * that forwards to viewClick: the notice icon, feedback, policy, privacy and about. unbind nulls
 * the four fields, removes all five listeners and drops its references. A second unbind throws
 * IllegalStateException.
 */
package com.ixsavo.control.iten.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {

    private SettingFragment target;

    public SettingFragment_ViewBinding(final SettingFragment target, View view) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'" , QMUITopBarLayout.class);

        // qib_user_notice is both a field and a click target. The view is looked up once, then
        // castView checks its type before it goes into the field.
        View view2 = Utils.findRequiredView(view, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = Utils.castView(view2, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        // Each clickable view is kept in a field so unbind can remove its listener.
        this.noticeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.viewClick(view3);
            }
        });

        // If fl or tvRecordNumber is missing from the layout, or has another type, binding throws
        // here.
        target.fl = Utils.findRequiredViewAsType(view, R.id.fl, "field 'fl'", FrameLayout.class);
        target.tvRecordNumber = Utils.findRequiredViewAsType(view, R.id.tvRecordNumber, "field 'tvRecordNumber'", TextView.class);
        // Feedback, policy, privacy and about only get listeners; the fragment has no fields for
        // them.
        View view3 = Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'");
        this.feedbackView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                target.viewClick(view4);
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.policy, "method 'viewClick'");
        this.policyView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                target.viewClick(view5);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'");
        this.privacyView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view6) {
                target.viewClick(view6);
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.layoutAbout, "method 'viewClick'");
        this.aboutView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view7) {
                target.viewClick(view7);
            }
        });
    }




    /**
     * Set in the constructor and used only in unbind, which clears each of them once.
     */
    private View feedbackView;
    private View policyView;
    private View privacyView;
    private View aboutView;
    private View noticeView;

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // Nulling target before the clean-up means a repeated call fails fast instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.qib_user_notice = null;
        target.fl = null;
        target.tvRecordNumber = null;

        // The anonymous listeners capture target, so removing them keeps the views from holding on
        // to the fragment after unbind.
        noticeView.setOnClickListener(null);
        noticeView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        policyView.setOnClickListener(null);
        policyView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}
