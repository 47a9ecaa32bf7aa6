// Stand-in for XPopup (com.lxj:xpopup, not served), written from the app's callers (BaseActivity,
// AudioTPActivity): XPopup.Builder(context).isDestroyOnDismiss(..).dismissOnTouchOutside(..)
// .asCustom(popup), after which the caller shows the popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private boolean destroyOnDismiss;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
        }

        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.destroyOnDismiss = destroyOnDismiss;
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            return popupView;
        }
    }
}
