/*
 * Feedback screen: the title and back button are set up in init, and the ButterKnife-bound submit
 * button confirms and closes.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.base.BaseActivity;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("建议反馈");
        topBar.addLeftBackImageButton().setOnClickListener((view) -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSubmit) {
            // The tip is anchored at the text field; the field is then cleared and the activity
            // finishes, so nothing entered is kept.
            showTimedInfoTip(etContent, "提交成功");
            etContent.setText("");
            finish();
        }
    }
}
