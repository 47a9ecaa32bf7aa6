package com.ixsavo.control.iten.activity;

import com.qmuiteam.qmui.widget.dialog.b_2;
import com.qmuiteam.qmui.widget.dialog.c_2;

/**
 * Cancel only dismisses the dialog and takes no further action.
 */
final class CancelDismissListener implements c_2.b_2 {
    public static final CancelDismissListener INSTANCE = new CancelDismissListener();

    @Override
    public final void a(b_2 dialog, int i) {
        dialog.dismiss();
    }
}
