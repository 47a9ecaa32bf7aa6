/*
 * Data holder Gson fills from the server's ad-config reply; it has only getters, so values are
 * read, not changed, after parsing.
 */
package com.ixsavo.control.iten.entity;

/**
 * Reply of api/queryAdIdByPackage: the ad ids and switches for this package and channel, parsed
 * by Gson from fields of the same names.
 */
public class AdConfigModel {
    /**
     * Gson matches fields by name, so each name must stay equal to its JSON key; a key missing
     * from the reply leaves 0 here and null for strings.
     */
    private int code;
    private int status;
    private String adAppId;
    private String splashCodeId;
    private String videoCodeId;
    private String dialogCodeId;
    private String bannerCodeId;
    private String feedCodeId;
    /**
     * The underscore is part of the key; the getter keeps it too, and AppConfig stores the value
     * as bannerCodeId600x150.
     */
    private String bannerCodeId_600x150;
    private String splashCodeId_other;
    private String huawei;
    private String xiaomi;
    private String baidu;
    private String oppo;
    private String vivo;
    private String tencent;
    private String three;
    private String honor;
    private int closeAd;
    private int vacation;
    private int adMode;
    /**
     * A missing isShowSplashAd stays 0, which is not 1, so the splash ad counts as off.
     */
    private int isShowSplashAd;
    /**
     * Likewise 0 here means no full-screen ad before a tool's action.
     */
    private int isShowVideoAd;
    private String umengId;
    private String recordNumber;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getVideoCodeId() {
        return videoCodeId;
    }

    public String getDialogCodeId() {
        return dialogCodeId;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public String getFeedCodeId() {
        return feedCodeId;
    }

    public String getBannerCodeId_600x150() {
        return bannerCodeId_600x150;
    }

    public String getSplashCodeId_other() {
        return splashCodeId_other;
    }

    public String getHuawei() {
        return huawei;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public String getBaidu() {
        return baidu;
    }

    public String getOppo() {
        return oppo;
    }

    public String getVivo() {
        return vivo;
    }

    public String getTencent() {
        return tencent;
    }

    public String getThree() {
        return three;
    }

    public String getHonor() {
        return honor;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public int getAdMode() {
        return adMode;
    }

    public int getIsShowSplashAd() {
        return isShowSplashAd;
    }

    public int getIsShowVideoAd() {
        return isShowVideoAd;
    }

    public String getUmengId() {
        return umengId;
    }

    public String getRecordNumber() {
        return recordNumber;
    }
}
