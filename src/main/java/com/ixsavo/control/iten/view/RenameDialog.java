/*
 * Keeps the current name and the listener from construction and builds its views in onCreate. The
 * listener hears only a confirm, never a cancel.
 */
package com.ixsavo.control.iten.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.ajjuo.ieuuz.tti.R;

/**
 * Asks for a new name, starting from the current one; confirming hands the typed name to the
 * listener.
 */
public class RenameDialog extends Dialog {
    private final String name;
    private final OnClickBottomListener listener;

    public interface OnClickBottomListener {
        void onPositiveClick(String newName);
    }

    public RenameDialog(Context context, String name, OnClickBottomListener listener) {
        super(context, R.style.CustomDialog);
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        EditText editName = findViewById(R.id.et_name);
        editName.setText(name);
        // Puts the cursor at the end so the user can type straight on.
        editName.setSelection(name.length());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Dismisses first, then reports. The name is trimmed, so input of only spaces arrives
            // as an empty string.
            dismiss();
            listener.onPositiveClick(editName.getText().toString().trim());
        });
    }
}
