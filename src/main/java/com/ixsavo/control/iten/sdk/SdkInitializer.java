/*
 * Sets the RxHttp base URL once, so relative request paths anywhere in the app resolve against
 * AppConfig.serverUrl(). It must run before the first such request is sent.
 */
package com.ixsavo.control.iten.sdk;

import android.app.Application;

import com.ixsavo.control.iten.common.AppConfig;

import rxhttp.wrapper.param.RxHttp;

/**
 * Set-up run from App.onCreate: relative RxHttp requests go to the app's server. The ad SDK needs
 * the app id from that server, so the launcher starts it later through AdManager.init.
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Application application) {
        RxHttp.setBaseUrl(AppConfig.serverUrl());
    }
}
