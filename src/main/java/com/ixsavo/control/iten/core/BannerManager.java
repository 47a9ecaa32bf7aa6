/*
 * Single shared banner holder: load adds a new bottom-aligned container over the activity's
 * content and applies the remembered visibility. It then asks the ad SDK for a 4:1 banner that is
 * placed in that container when it arrives. setVisible stores the wish and applies it to the
 * newest container.
 */
package com.ixsavo.control.iten.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixsavo.control.iten.common.AdManager;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.common.ScreenUtils;

import java.util.List;

/**
 * The 600x150 banner that floats at the bottom of a screen, over its content. One at a time:
 * loading it for a screen replaces the one before.
 */
public final class BannerManager {
    private static final BannerManager INSTANCE = new BannerManager();

    private FrameLayout container;
    /**
     * Remembered across loads, so a container added after setVisible(false) starts hidden.
     */
    private boolean visible = true;

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the banner's container to the bottom of the activity's content and loads the banner
     * into it; with ads off nothing is added.
     */
    public void load(Activity activity) {
        if (AppConfig.skipAd) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Each load makes a fresh container and keeps only it; setVisible then reaches only this
        // newest one.
        container = new FrameLayout(activity);
        // The content view is a FrameLayout, so bottom gravity lays the container over the
        // screen's content instead of beside it.
        content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisible(visible);
        float width = ScreenUtils.getExpressWidth(activity);
        // Height keeps 600:150: a 360 dp wide screen asks for 360 x 90 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getBannerCodeId600x150())
                .setExpressViewAcceptedSize(width, width * 150 / 600)
                .build();
        // Captured now, so a later load that replaces container does not redirect this banner.
        FrameLayout target = container;
        AdManager.getTTAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                target.removeAllViews();
                target.addView(ad.getExpressAdView());
                ad.render();
            }
        });
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
