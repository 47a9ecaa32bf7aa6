/*
 * ButterKnife binding for SafeInterActivity. It fills the top bar and the six status icon fields
 * from the root view given to the constructor, and the activity relies on these fields being set
 * before init runs. unbind nulls all seven fields and the target reference. A second unbind throws
 * instead of passing silently.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SafeInterActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It becomes null after the first unbind, which is how a repeated call is
     * detected.
     */
    private SafeInterActivity target;

    /**
     * Every field is a required lookup: a missing id or a view of the wrong type throws here and
     * names the field.
     */
    public SafeInterActivity_ViewBinding(SafeInterActivity safeInterActivity, View view) {
        this.target = safeInterActivity;
        safeInterActivity.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        safeInterActivity.iv6 = Utils.findRequiredViewAsType(view, R.id.iv6, "field 'iv6'", ImageView.class);
        safeInterActivity.iv_rap = Utils.findRequiredViewAsType(view, R.id.iv_rap, "field 'iv_rap'", ImageView.class);
        safeInterActivity.iv_dns = Utils.findRequiredViewAsType(view, R.id.iv_dns, "field 'iv_dns'", ImageView.class);
        safeInterActivity.iv_fish = Utils.findRequiredViewAsType(view, R.id.iv_fish, "field 'iv_fish'", ImageView.class);
        safeInterActivity.iv_wifi = Utils.findRequiredViewAsType(view, R.id.iv_wifi, "field 'iv_wifi'", ImageView.class);
        safeInterActivity.iv_listner = Utils.findRequiredViewAsType(view, R.id.iv_listner, "field 'iv_listner'", ImageView.class);
    }

    @Override
    public void unbind() {
        SafeInterActivity target = this.target;
        // The exception marks a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clears the same seven fields that the constructor set, so the activity no longer holds
        // these views.
        target.topbar = null;
        target.iv6 = null;
        target.iv_rap = null;
        target.iv_dns = null;
        target.iv_fish = null;
        target.iv_wifi = null;
        target.iv_listner = null;
    }
}
