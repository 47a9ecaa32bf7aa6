/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the static INSTANCE is
 * shared across dialogs.
 */
package com.ixsavo.control.iten.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class CancelDismissListener implements QMUIDialogAction.ActionListener {
    public static final CancelDismissListener INSTANCE = new CancelDismissListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
