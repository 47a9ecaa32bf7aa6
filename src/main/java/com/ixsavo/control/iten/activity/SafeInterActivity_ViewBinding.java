package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SafeInterActivity_ViewBinding implements Unbinder {
    public SafeInterActivity_ViewBinding(SafeInterActivity safeInterActivity, View view) {
        safeInterActivity.topbar = c_2.c(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        safeInterActivity.iv6 = c_2.c(view, R.id.iv6, "field 'iv6'", ImageView.class);
        safeInterActivity.iv_rap = c_2.c(view, R.id.iv_rap, "field 'iv_rap'", ImageView.class);
        safeInterActivity.iv_dns = c_2.c(view, R.id.iv_dns, "field 'iv_dns'", ImageView.class);
        safeInterActivity.iv_fish = c_2.c(view, R.id.iv_fish, "field 'iv_fish'", ImageView.class);
        safeInterActivity.iv_wifi = c_2.c(view, R.id.iv_wifi, "field 'iv_wifi'", ImageView.class);
        safeInterActivity.iv_listner = c_2.c(view, R.id.iv_listner, "field 'iv_listner'", ImageView.class);
    }
}
