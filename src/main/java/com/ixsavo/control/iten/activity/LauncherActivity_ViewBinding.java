/*
 * Binds the launcher's splash container and record-number label from the inflated view, and clears
 * them again on unbind.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity launcherActivity, View view) {
        this.target = launcherActivity;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // the layout must contain both views.
        launcherActivity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
        launcherActivity.tvRecordNumber = Utils.findRequiredViewAsType(view, R.id.tvRecordNumber, "field 'tvRecordNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        LauncherActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the container is why goToMain checks mSplashContainer for null.
        target.mSplashContainer = null;
        target.tvRecordNumber = null;
    }
}
