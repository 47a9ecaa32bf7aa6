/*
 * A mutable holder filled field by field through its setters. Nothing checks the values, so
 * whoever fills it must keep duration and showCreateTime consistent with each other.
 */
package com.ixsavo.control.iten.entity;

/**
 * One file of the private video folder as the album list shows it. When showCreateTime is set,
 * duration holds a time in epoch milliseconds instead of a play length.
 */
public class LocalVideoInfo {
    private String name;
    private String url;
    private long size;
    /**
     * The same long means either milliseconds of play or an epoch time, depending on
     * showCreateTime. Changing one without the other makes the list label the item wrongly.
     */
    private long duration;
    private boolean showCreateTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean getShowCreateTime() {
        return showCreateTime;
    }

    public void setShowCreateTime(boolean showCreateTime) {
        this.showCreateTime = showCreateTime;
    }
}
