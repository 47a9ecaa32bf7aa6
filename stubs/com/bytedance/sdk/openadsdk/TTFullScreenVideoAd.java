// Stand-in for Pangle's TTFullScreenVideoAd (com.pangle.cn:ads-sdk-pro, not served), written from
// the app's caller ad.AdActivity. The stand-in never loads an ad, so no instance is ever handed out.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
