// Stand-in for XPopup's BasePopupView (com.lxj:xpopup, not served), written from the app's callers:
// a FrameLayout that, on first show(), inflates getImplLayoutId() and calls onCreate(), and is
// shown over the activity in a full-screen dialog with a dimmed background.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike XPopup, which animates its popups and the dimmed background in and out, this stub shows
 * and dismisses with no animation: the view simply goes into a translucent full-screen Dialog with
 * a fixed half-transparent black background.
 */
public abstract class BasePopupView extends FrameLayout {
    public boolean destroyOnDismiss;
    public boolean dismissOnTouchOutside = true;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getImplGravity() {
        return Gravity.CENTER;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (dialog != null) {
            return this;
        }
        if (!created) {
            if (getImplLayoutId() != 0) {
                View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                LayoutParams params = (LayoutParams) content.getLayoutParams();
                params.gravity = getImplGravity();
                content.setClickable(true);
                addView(content);
            }
            created = true;
            onCreate();
        }
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(d -> onDialogDismissed());
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null;
    }

    private void onDialogDismissed() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        dialog = null;
        if (destroyOnDismiss) {
            removeAllViews();
            created = false;
        }
    }
}
