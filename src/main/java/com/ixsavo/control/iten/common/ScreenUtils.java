/*
 * Converts pixel sizes from the display metrics to dp for the ad SDK's express-ad sizes.
 */
package com.ixsavo.control.iten.common;

import android.content.Context;

/**
 * Sizes for express ads, which the ad SDK takes in dp.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Screen width in dp.
     */
    public static float getExpressWidth(Context context) {
        // 1080 px wide at density 3.0 gives 360 dp.
        return context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The given height in pixels, in dp.
     */
    public static float getExpressHeight(Context context, int screenHeight) {
        // 450 px at density 3.0 gives 150 dp.
        return screenHeight / context.getResources().getDisplayMetrics().density;
    }
}
