// Stand-in for XPopup's BottomPopupView (com.lxj:xpopup, not served): a BasePopupView whose layout
// sits at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplGravity() {
        return Gravity.BOTTOM;
    }
}
