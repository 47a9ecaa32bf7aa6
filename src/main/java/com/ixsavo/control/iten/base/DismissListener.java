package com.ixsavo.control.iten.base;

final class DismissListener implements com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
