// Stand-in for QMUI arch's QMUIActivity (com.qmuiteam:arch, not served), written from the app's
// callers: base.BaseActivity extends it and TextActivity overrides doOnBackPressed().
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
