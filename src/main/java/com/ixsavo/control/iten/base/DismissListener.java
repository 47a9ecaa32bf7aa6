package com.ixsavo.control.iten.base;

final class DismissListener implements com.qmuiteam.qmui.widget.dialog.c_2.b_2 {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
        dialog.dismiss();
    }
}
