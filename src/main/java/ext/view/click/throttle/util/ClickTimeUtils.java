/*
 * The time is kept as the view's tag under R.id.last_click_time.
 */
package ext.view.click.throttle.util;

import android.view.View;

import com.ajjuo.ieuuz.tti.R;

/**
 * Keeps the time of a view's last accepted click on the view itself, for click throttling.
 */
public final class ClickTimeUtils {
    private ClickTimeUtils() {
    }

    /**
     * 0 when the view has not been clicked yet.
     */
    public static long getLastClickTime(View view) {
        Object time = view.getTag(R.id.last_click_time);
        // setLastClickTime boxes its long to Long, which this test matches; a tag of any other
        // type also reads as 0.
        return time instanceof Long ? (Long) time : 0L;
    }

    public static void setLastClickTime(View view, long time) {
        view.setTag(R.id.last_click_time, time);
    }
}
