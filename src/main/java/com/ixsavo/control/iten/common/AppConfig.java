/*
 * Process-wide static settings: public flags and private ad ids with setters, filled by the
 * launcher and read by the ad code such as AdActivity and BannerManager. serverUrl and pageUrl
 * read the "app.server" system property on every call, so setting it later takes effect at the
 * next call.
 */
package com.ixsavo.control.iten.common;

/**
 * App-wide settings. The launcher fills the ad ids and switches from the server's reply; the
 * server addresses come from Java system properties so that runs and tests can point them at a
 * local server.
 */
public final class AppConfig {
    /**
     * Ads are off for this run (server reply, channel switch, no splash id, or a failed ad SDK
     * start).
     */
    public static boolean skipAd;
    /**
     * Set from the server's reply (isShowSplashAd != 1); the launcher requests the splash ad only
     * while it is false.
     */
    public static boolean splashDisabled;
    /**
     * The server's isShowVideoAd was not 1: no full-screen ad before a tool's action.
     */
    public static boolean videoDisabled;
    /**
     * When set, a tool's export runs without passing the ad gate.
     */
    public static boolean playRequested;
    public static int adMode;
    public static String umengId = "";
    public static String umengAppKey = "";
    public static String recordNumber = "";

    /**
     * Set once the server replies; ad calls read them each time they load, so they must be set
     * before the first ad request.
     */
    private static String adAppId = "";
    private static String splashCodeId = "";
    private static String videoCodeId = "";
    private static String dialogCodeId = "";
    private static String bannerCodeId = "";
    private static String feedCodeId = "";
    private static String bannerCodeId600x150 = "";
    private static String splashCodeIdOther = "";

    private AppConfig() {
    }

    /**
     * Base address of the app's server API ("app.server" property).
     */
    public static String serverUrl() {
        return System.getProperty("app.server", "http://203.0.113.10:808/");
    }

    /**
     * Base address of the server's web pages, e.g. the policy pages: under the "app.server"
     * setting when it is given, else the pages' address in the code.
     */
    public static String pageUrl() {
        // The property is used as given: a base of "X/" gives pages at "X/m/", so the base needs a
        // trailing slash for the two parts to join.
        String server = System.getProperty("app.server");
        return server != null ? server + "m/" : "http://203.0.113.10/m/";
    }

    public static String getAdAppId() {
        return adAppId;
    }

    public static void setAdAppId(String id) {
        adAppId = id;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setSplashCodeId(String id) {
        splashCodeId = id;
    }

    public static String getVideoCodeId() {
        return videoCodeId;
    }

    public static void setVideoCodeId(String id) {
        videoCodeId = id;
    }

    /**
     * Code id for the full-screen ads AdActivity shows before a tool's action and at extractions.
     */
    public static String getDialogCodeId() {
        return dialogCodeId;
    }

    public static void setDialogCodeId(String id) {
        dialogCodeId = id;
    }

    /**
     * Code id for the banners AdActivity.loadBanner places in a screen's own containers.
     */
    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static void setBannerCodeId(String id) {
        bannerCodeId = id;
    }

    public static String getFeedCodeId() {
        return feedCodeId;
    }

    public static void setFeedCodeId(String id) {
        feedCodeId = id;
    }

    /**
     * Code id for the floating banner of BannerManager.
     */
    public static String getBannerCodeId600x150() {
        return bannerCodeId600x150;
    }

    public static void setBannerCodeId600x150(String id) {
        bannerCodeId600x150 = id;
    }

    public static void setSplashCodeIdOther(String id) {
        splashCodeIdOther = id;
    }
}
