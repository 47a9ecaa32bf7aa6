/*
 * Click handler for the extract button that reads the link text from the activity's input, takes
 * the last URL found in it, stores that URL on the activity and starts extraction. Clicks that
 * come closer together than the interval are dropped, and the last accepted click time is recorded
 * against the view through ClickTimeUtils. Empty input, or text without a URL, ends in an error
 * tip on the top bar instead.
 */
package com.ixsavo.control.iten.activity;

import android.text.style.URLSpan;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import ext.view.click.throttle.util.ClickTimeUtils;

public final class ExtractButtonListener implements View.OnClickListener {
    final View clickedView;
    final long interval;
    final ExtractVideoActivity activity;

    public ExtractButtonListener(View view, long interval, ExtractVideoActivity extractVideoActivity) {
        this.clickedView = view;
        this.interval = interval;
        this.activity = extractVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Throttle example: with a 400 ms interval, a click at 1300 after an accepted one at 1000
        // gives 300, which is not above 400, so it is ignored; Checkable views skip this check.
        if (currentTimeMillis - ClickTimeUtils.getLastClickTime(this.clickedView) > this.interval || (this.clickedView instanceof Checkable)) {
            ClickTimeUtils.setLastClickTime(this.clickedView, currentTimeMillis);
            ImageView imageView = (ImageView) this.clickedView;
            EditText editText = (EditText) this.activity.findCachedView(ResourceIds.et_content);
            Intrinsics.checkNotNullExpressionValue(editText, "et_content");
            String obj = editText.getText().toString();
            if (obj.length() == 0) {
                ExtractVideoActivity.access$showTip(this.activity, (QMUITopBarLayout) this.activity.findCachedView(ResourceIds.topbar), "请先输入视频链接");
                return;
            }
            ((EditText) this.activity.findCachedView(ResourceIds.et_content)).setText(obj);
            ((EditText) this.activity.findCachedView(ResourceIds.et_content)).setSelection(obj.length());
            EditText editText2 = (EditText) this.activity.findCachedView(ResourceIds.et_content);
            Intrinsics.checkNotNullExpressionValue(editText2, "et_content");
            URLSpan[] urlSpanArr = (URLSpan[]) editText2.getUrls();
            // With several links, e.g. two URLs pasted together, the last span's URL is the one
            // extracted; a null or empty span array falls through to the no-link tip.
            if (urlSpanArr != null && (!(urlSpanArr.length == 0))) {
                ExtractVideoActivity extractVideoActivity = this.activity;
                URLSpan uRLSpan = urlSpanArr[urlSpanArr.length - 1];
                Intrinsics.checkNotNullExpressionValue(uRLSpan, "urls[urls.size - 1]");
                String url = uRLSpan.getURL();
                Intrinsics.checkNotNullExpressionValue(url, "urls[urls.size - 1].url");
                ExtractVideoActivity.access$setVideoUrl(extractVideoActivity, url);
                this.activity.startExtract();
                return;
            }
            ExtractVideoActivity.access$showTip(this.activity, (QMUITopBarLayout) this.activity.findCachedView(ResourceIds.topbar), "未解析到视频链接");
        }
    }
}
