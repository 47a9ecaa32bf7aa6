/*
 * Click handler for the paste button that copies the app's clipboard text into the activity's link
 * field, using the same time-based click throttle as the extract button. On success the field is
 * made visible while the paste button and the tv_tip text are hidden; an empty clipboard only
 * shows an error tip.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import ext.view.click.throttle.util.ClickTimeUtils;

public final class PasteButtonListener implements View.OnClickListener {
    final View clickedView;
    final long interval;
    final ExtractVideoActivity activity;

    public PasteButtonListener(View view, long interval, ExtractVideoActivity extractVideoActivity) {
        this.clickedView = view;
        this.interval = interval;
        this.activity = extractVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Accepted only if more than interval ms have passed since the last accepted click on this
        // view, e.g. after a click at 1000 with a 400 ms interval, 1401 passes and 1400 does not;
        // Checkable views are never throttled.
        if (currentTimeMillis - ClickTimeUtils.getLastClickTime(this.clickedView) > this.interval || (this.clickedView instanceof Checkable)) {
            ClickTimeUtils.setLastClickTime(this.clickedView, currentTimeMillis);
            ImageView imageView = (ImageView) this.clickedView;
            App app = App.getInstance();
            Intrinsics.checkNotNullExpressionValue(app, "App.getInstance()");
            CharSequence clipboardText = app.getClipboardText();
            // Null and zero-length clipboard text are treated alike.
            if (clipboardText == null || clipboardText.length() == 0) {
                ExtractVideoActivity.access$showTip(this.activity, (QMUITopBarLayout) this.activity.findCachedView(ResourceIds.topbar), "剪切板无可粘贴内容");
                return;
            }
            ((EditText) this.activity.findCachedView(ResourceIds.et_content)).setText(clipboardText);
            EditText editText = (EditText) this.activity.findCachedView(ResourceIds.et_content);
            Intrinsics.checkNotNullExpressionValue(editText, "et_content");
            // 0 is View.VISIBLE and 8 below is View.GONE, so the input is shown while the paste
            // button and tv_tip leave the layout.
            editText.setVisibility(0);
            ImageView imageView2 = (ImageView) this.activity.findCachedView(ResourceIds.qib_paste);
            Intrinsics.checkNotNullExpressionValue(imageView2, "qib_paste");
            imageView2.setVisibility(8);
            TextView textView = (TextView) this.activity.findCachedView(ResourceIds.tv_tip);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_tip");
            textView.setVisibility(8);
        }
    }
}
