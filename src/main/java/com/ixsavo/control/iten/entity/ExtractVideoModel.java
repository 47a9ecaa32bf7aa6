/*
 * The fields are read-only after parsing. With no setters or constructor, they get values only
 * through reflection, as a JSON parser would set them, and stay null or 0 when the reply leaves a
 * key out.
 */
package com.ixsavo.control.iten.entity;

import java.util.ArrayList;

/**
 * Reply of api/downloadByPlatform. linkType "video" comes with videoUrl (and real_url, the page it
 * was found on); "normal" comes with imageUrlList. message explains a code other than 200.
 */
public class ExtractVideoModel {
    private int code;
    private String message;
    private String linkType;
    private String videoUrl;
    private String real_url;
    private ArrayList<String> imageUrlList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getReal_url() {
        return real_url;
    }

    /**
     * May be null, for example on a video reply, because nothing but the parser ever sets it.
     */
    public ArrayList<String> getImageUrlList() {
        return imageUrlList;
    }
}
