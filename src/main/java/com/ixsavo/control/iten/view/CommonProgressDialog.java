/*
 * A modal dialog whose message is fixed when it is built. The owner pushes percentages through
 * updateProgress and closes it with hideProgress, which does nothing when the dialog is not
 * showing.
 */
package com.ixsavo.control.iten.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ajjuo.ieuuz.tti.R;

/**
 * A dialog the user cannot close, showing a message and a progress bar with its percentage.
 */
public class CommonProgressDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView progressText;

    public CommonProgressDialog(Context context, String message) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_common_progress);
        // Neither back nor a tap outside closes it. The owner must call hideProgress or dismiss
        // when the work ends or fails.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.tv_progress);
        // Sets both the bar and the text, so the dialog reads 0% before the first update instead
        // of the layout's default.
        updateProgress(0);
    }

    /**
     * progress in percent, 0 to 100.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    public void hideProgress() {
        if (isShowing()) {
            dismiss();
        }
    }
}
