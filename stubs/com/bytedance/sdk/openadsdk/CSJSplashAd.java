// Stand-in for Pangle's CSJSplashAd (com.pangle.cn:ads-sdk-pro, not served), written from the app's
// caller LauncherActivity. The stand-in never loads an ad, so no instance is ever handed out.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {
    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
