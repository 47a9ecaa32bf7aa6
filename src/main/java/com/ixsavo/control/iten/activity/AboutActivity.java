/*
 * Shows a fixed about screen: once the views are bound, init sets the top bar title, makes its
 * back button finish the activity, and writes a constant version label.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(v -> closeActivity(v));
        version.setText("V5.0");
    }

    private void closeActivity(View view) {
        finish();
    }
}
