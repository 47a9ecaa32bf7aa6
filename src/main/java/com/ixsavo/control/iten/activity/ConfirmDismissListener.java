/*
 * Handler for a dialog's confirm button that dismisses the dialog and does nothing else; callers
 * reuse the static INSTANCE.
 */
package com.ixsavo.control.iten.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class ConfirmDismissListener implements QMUIDialogAction.ActionListener {
    public static final ConfirmDismissListener INSTANCE = new ConfirmDismissListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
