package com.ixsavo.control.iten.activity;

import com.qmuiteam.qmui.widget.dialog.b_2;
import com.qmuiteam.qmui.widget.dialog.c_2;

/**
 * Confirm only dismisses the dialog; no retry starts from here.
 */
final class ConfirmDismissListener implements c_2.b_2 {
    public static final ConfirmDismissListener INSTANCE = new ConfirmDismissListener();

    @Override
    public final void a(b_2 dialog, int i) {
        dialog.dismiss();
    }
}
