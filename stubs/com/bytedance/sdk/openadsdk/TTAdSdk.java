// Stand-in for Pangle's TTAdSdk (com.pangle.cn:ads-sdk-pro, not served), written from the app's
// callers (LauncherActivity, common.AdManager): init keeps the config, start reports success, and
// the ad manager it hands out reports no ad for every load.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig adConfig;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Context ignored, config only stored; Pangle's init sets the SDK up with both.
     */
    public static void init(Context context, TTAdConfig config) {
        adConfig = config;
    }

    public static void start(Callback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
