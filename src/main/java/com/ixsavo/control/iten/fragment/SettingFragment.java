/*
 * Settings screen with a title, a toggle icon for personalized recommendation, a record-number
 * line and rows that open other screens. The toggle's image comes from AdManager at start-up, and
 * viewClick flips the stored flag and the image together. The toggle is shown only when the
 * channel string equals one of three listed values. The other rows open the about and feedback
 * screens, or PrivacyActivity with mode 1 or 0.
 */
package com.ixsavo.control.iten.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.activity.AboutActivity;
import com.ixsavo.control.iten.activity.FeedbackActivity;
import com.ixsavo.control.iten.activity.PrivacyActivity;
import com.ixsavo.control.iten.base.BaseFragment;
import com.ixsavo.control.iten.common.AdManager;
import com.ixsavo.control.iten.common.AppConfig;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.tvRecordNumber)
    TextView tvRecordNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void onInitView() {
        attachLoadingView(fl);
        topBar.setTitle("我的");

        // The icon only shows the stored flag as it stands at init; the flag itself changes in
        // viewClick.
        if (AdManager.isPersonalizedRecommend()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        // The channel resource is read up to three times. Any value other than the three listed
        // hides the toggle, so it cannot be clicked.
        if ("vivo".equals(getString(R.string.channel)) || "xiaomi".equals(getString(R.string.channel))
                || "baidu".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }

        // A null or empty record number leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(AppConfig.recordNumber)) {
            tvRecordNumber.setText(AppConfig.recordNumber);
        }

    }

    @OnClick({R.id.policy, R.id.feedback, R.id.qib_user_notice, R.id.layoutPrivacy, R.id.layoutAbout})
    public void viewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The flag is read before it is written, so each tap sets the opposite state. The
            // icon, toast and stored flag change together, and the return skips startActivity.
            case R.id.qib_user_notice:
                if (AdManager.isPersonalizedRecommend()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                    AdManager.setPersonalizedRecommend(false);
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                    AdManager.setPersonalizedRecommend(true);
                }
                return;
            case R.id.layoutAbout:
                intent = new Intent(getActivity(), AboutActivity.class);
                break;
            case R.id.policy:
                // Policy passes mode 1 and the privacy row passes mode 0 to the same activity,
                // which start launches itself.
                PrivacyActivity.start(getContext(), 1);
                return;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                return;
            case R.id.feedback:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                break;
            default:
                return;
        }
        // Reached only from the about and feedback cases, the only ones that assign intent.
        startActivity(intent);
    }

}
