/*
 * Holds no state: each call reads the channel string resource again through the App instance, so
 * it only works once that instance exists.
 */
package com.ixsavo.control.iten.entity;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.App;

/**
 * The channel this build is published on (the channel string resource), sent to the server.
 */
public final class ChannelIdConfig {
    private ChannelIdConfig() {
    }

    public static String getValue() {
        return App.getInstance().getString(R.string.channel);
    }
}
