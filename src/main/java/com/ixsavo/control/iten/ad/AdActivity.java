/*
 * Base for screens with ads. loadBanner hides the given views, asks the ad SDK for a banner and
 * shows the views only once one arrives. requestUnlock and startExtract both go through
 * showFullScreenAd, each with its own static timestamp that is set only when an ad actually
 * appears, so a failed load never starts the one-minute wait. onPostCreate forwards to a
 * no-argument hook for subclasses.
 */
package com.ixsavo.control.iten.ad;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixsavo.control.iten.base.BaseActivity;
import com.ixsavo.control.iten.common.AdManager;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.common.ScreenUtils;

import java.util.List;

/**
 * Screens with ads: banners in containers the screen gives, and the gate before a tool's action
 * (requestUnlock), which shows a full-screen ad first when ads are on and then runs
 * onContentReady. The times are shared by all screens, so ads keep their spacing across screens.
 */
public abstract class AdActivity extends BaseActivity {
    /**
     * When the gate last showed an ad.
     */
    public static long lastAdTime;
    /**
     * When an extraction last showed an ad.
     */
    public static long lastInterstitialTime;
    /**
     * Set by the launcher on a fresh start; the first extraction after it shows no ad.
     */
    public static boolean isFirstLaunch;

    /**
     * One minute in milliseconds: with lastAdTime at 100,000, a request at 130,000 gives 30,000 <
     * 60,000 and runs the action with no ad, while one at 170,000 shows an ad.
     */
    private static final long AD_INTERVAL = 60_000L;

    private static boolean adsOff() {
        return AppConfig.skipAd;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after super, so the hook runs once the activity's own post-create setup is done.
        onPostCreate();
    }

    /**
     * Runs once the screen is set up.
     */
    protected void onPostCreate() {
    }

    protected void showBanner(ViewGroup container) {
        loadBanner(container, null);
    }

    /**
     * Both views stay gone until a banner is loaded into container; other (a second container or
     * a divider) is shown with it.
     */
    protected void loadBanner(ViewGroup container, View other) {
        // Hidden first, so with ads off or a failed load the empty slots take no space.
        container.setVisibility(View.GONE);
        if (other != null) {
            other.setVisibility(View.GONE);
        }
        if (adsOff()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getBannerCodeId())
                .setExpressViewAcceptedSize(ScreenUtils.getExpressWidth(this), 0)
                .build();
        AdManager.getTTAdManager().createAdNative(this).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // An error leaves both views gone.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A banner arriving after the screen began finishing is dropped.
                if (ads == null || ads.isEmpty() || isFinishing()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Clearing first means a second load into the same container replaces the banner
                // instead of stacking it.
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                container.setVisibility(View.VISIBLE);
                if (other != null) {
                    other.setVisibility(View.VISIBLE);
                }
                ad.render();
            }
        });
    }

    /**
     * The gate before a tool's action: with ads on and none shown within the last minute, a
     * full-screen ad is shown and the action runs when it closes; otherwise (or when no ad loads)
     * the action runs at once.
     */
    protected void requestUnlock() {
        long now = System.currentTimeMillis();
        if (adsOff() || AppConfig.videoDisabled || now - lastAdTime < AD_INTERVAL) {
            onContentReady();
            return;
        }
        showFullScreenAd(() -> {
            // lastAdTime is set when the ad appears, not when it is asked for, so a load that
            // errors leaves the gate ready to try again on the next request.
            lastAdTime = System.currentTimeMillis();
        }, this::onContentReady);
    }

    /**
     * The action run after the gate.
     */
    protected void onContentReady() {
    }

    /**
     * Start of an extraction: shows a full-screen ad when ads are on, this is not the first
     * extraction since launch and none was shown within the last minute. The extraction itself
     * does not wait for it.
     */
    protected void startExtract() {
        long now = System.currentTimeMillis();
        // The flag is cleared on the first call even with ads off, so only that one extraction
        // goes without the ad check.
        if (isFirstLaunch) {
            isFirstLaunch = false;
            return;
        }
        // This uses lastInterstitialTime, apart from the gate's lastAdTime, so a gate ad and an
        // extraction ad can both appear within the same minute.
        if (adsOff() || now - lastInterstitialTime < AD_INTERVAL) {
            return;
        }
        showFullScreenAd(() -> {
            lastInterstitialTime = System.currentTimeMillis();
        }, null);
    }

    /**
     * Loads the full-screen ad; onShow runs when it appears, after runs when it closes or when
     * none could be loaded.
     */
    private void showFullScreenAd(Runnable onShow, Runnable after) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getDialogCodeId())
                .build();
        AdManager.getTTAdManager().createAdNative(this).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Running after on a load error keeps the gate's action from waiting on an ad that
                // never comes.
                if (after != null) {
                    after.run();
                }
            }

            // Nothing is done on load; the ad is shown from the cached overload below, which hands
            // over the ad.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // onShow is never null: both callers pass a timestamp setter.
                        onShow.run();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // after is null for extractions, which do not wait for the ad.
                        if (after != null) {
                            after.run();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showFullScreenVideoAd(AdActivity.this);
            }
        });
    }
}
