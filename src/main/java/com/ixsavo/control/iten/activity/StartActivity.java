/*
 * Launch screen that forwards to LauncherActivity, first going through PrivacyDialog.showPrivacy
 * for consent.
 */
package com.ixsavo.control.iten.activity;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.base.BaseActivity;
import com.ixsavo.control.iten.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 启动页面
 */
public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        // When showPrivacy returns false, LauncherActivity opens at once. Otherwise the listener
        // decides: declining only closes this screen, and accepting opens LauncherActivity. Every
        // path finishes StartActivity.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }
        })) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
