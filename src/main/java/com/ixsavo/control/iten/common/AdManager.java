/*
 * Wraps the ad SDK: init builds its config from AppConfig's app id, the app name and the stored
 * personalisation choice, then starts it with the caller's callback. The choice lives in the
 * private "ad_settings" preferences.
 */
package com.ixsavo.control.iten.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ajjuo.ieuuz.tti.R;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixsavo.control.iten.App;

/**
 * Starts the Pangle ad SDK with the app id the launcher got from the server, hands out its ad
 * manager, and keeps the user's personalised-recommendation choice.
 */
public final class AdManager {
    private static final String PREFS = "ad_settings";
    private static final String KEY_PERSONALIZED = "personalized_recommend";

    private AdManager() {
    }

    /**
     * The personalisation choice is passed to the SDK here, so a change takes effect at the next
     * start.
     */
    public static void init(TTAdSdk.Callback callback) {
        App app = App.getInstance();
        // The choice goes in as personal_ads_type, "1" when on and "0" when off.
        TTAdSdk.init(app, new TTAdConfig.Builder()
                .appId(AppConfig.getAdAppId())
                .appName(app.getString(R.string.app_name))
                .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (isPersonalizedRecommend() ? 1 : 0) + "\"}]")
                .build());
        TTAdSdk.start(callback);
    }

    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * On until the user turns it off.
     */
    public static boolean isPersonalizedRecommend() {
        return prefs().getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalizedRecommend(boolean on) {
        // apply writes to disk in the background; the new value reads back at once through the
        // same preferences.
        prefs().edit().putBoolean(KEY_PERSONALIZED, on).apply();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
