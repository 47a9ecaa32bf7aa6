// Stand-in for Pangle's TTNativeExpressAd (com.pangle.cn:ads-sdk-pro, not served), written from the
// app's callers (BaseFragment, ad.AdActivity, core.BannerManager). The stand-in never loads an ad,
// so no instance is ever handed out.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
