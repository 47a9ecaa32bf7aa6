// Stand-in for Pangle's TTAdManager (com.pangle.cn:ads-sdk-pro, not served), written from the app's
// callers: createAdNative gives a loader whose every load reports no ad (code 20001), on the main
// thread as the SDK does.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad (Pangle stand-in)";

    TTAdManager() {
    }

    /**
     * Context, slot and timeout are never read, whereas Pangle's loader requests the ad named by
     * the slot's code id within the timeout.
     */
    public TTAdNative createAdNative(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
                main.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MSG)));
            }

            @Override
            public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
            }
        };
    }
}
