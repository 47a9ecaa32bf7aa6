/*
 * Keeps a single boolean in the private "privacy" preferences, and builds the dialog only while it
 * is false. The text is one spannable string with two clickable spans that open PrivacyActivity,
 * and LinkMovementMethod makes those spans react to taps. Declining leaves the flag unset, so the
 * next call shows the dialog again.
 */
package com.ixsavo.control.iten.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.PrivacyActivity;

/**
 * The first-start dialog asking the user to agree to the user agreement and privacy policy. Once
 * agreed, the choice is kept and the dialog is not shown again.
 */
public final class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick();
    }

    private PrivacyDialog() {
    }

    /**
     * Shows the dialog unless the user has agreed before; returns whether it was shown. Agreeing
     * is remembered before the listener hears of it.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The default is false, so a fresh install or cleared app data shows the dialog.
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_privacy);
        // Back cannot close it, so the user must press one of the two buttons, and the listener
        // hears exactly one choice.
        dialog.setCancelable(false);

        SpannableStringBuilder text = new SpannableStringBuilder("感谢您使用" + activity.getString(R.string.app_name)
                + "！我们非常重视您的个人信息和隐私保护。在使用前，请仔细阅读");
        appendLink(text, activity, "《用户协议》", 1);
        text.append("和");
        appendLink(text, activity, "《隐私政策》", 0);
        text.append("，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述条款。");
        TextView content = dialog.findViewById(R.id.tv_content);
        content.setText(text);
        // Without a movement method the ClickableSpans would not react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // Disagreeing writes nothing to the preferences.
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNegtiveClick();
        });
        dialog.findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // check right after already sees true.
            prefs.edit().putBoolean(KEY_AGREED, true).apply();
            dialog.dismiss();
            listener.onPositiveClick();
        });
        dialog.show();
        return true;
    }

    /**
     * Appends a link opening PrivacyActivity with the given type (0 privacy policy, 1 user
     * agreement).
     */
    private static void appendLink(SpannableStringBuilder text, Activity activity, String label, int type) {
        // The span covers exactly the label just appended. For text of length 40 and the
        // six-character label, the span runs from 40 to 46.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
