// Stand-in for marvhong VideoEffect's text-input dialog, written from the app's callers: a text
// field and a confirm button handing the dialog to the listener, whose default confirm closes it.
package com.marvhong.videoeffect.stickers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputDialog extends Dialog {

    public abstract static class OnConfirmListener {
        public void onConfirm(TextInputDialog dialog) {
            dialog.dismiss();
        }
    }

    private final EditText editText;
    private OnConfirmListener onConfirmListener;

    public TextInputDialog(Context context) {
        super(context);
        editText = new EditText(context);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> onConfirmListener.onConfirm(this));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(confirm);
        setContentView(layout);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }
}
