package com.ixsavo.control.iten.activity;

import com.qmuiteam.qmui.widget.dialog.b_2;
import com.qmuiteam.qmui.widget.dialog.c_2;

/**
 * Stateless, so one shared instance serves every dialog button.
 */
final class DismissListener implements c_2.b_2 {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void a(b_2 dialog, int index) {
        dialog.dismiss();
    }
}
