/*
 * Filled by the caller, carried to PickerActivity as a Serializable extra through PickContract,
 * and read there through the getters. The defaults ask for exactly one video with the stock look:
 * max and min 1, colours and icon 0. Since 0 means default for every look field, a fully
 * transparent bar colour, whose value is 0, cannot be chosen.
 */
package lib.media.picker.model;

import java.io.Serializable;

/**
 * What the picker is asked for: videos (or images after imageOnly()), how many, and the look of
 * its top bar. The mode comes back unchanged as the result's code.
 */
public class LaunchRequest implements Serializable {
    private int mode;
    private boolean images;
    /**
     * Keep minCount at or below maxCount: taps past maxCount are undone, so a higher minCount
     * could never be reached and done() would keep refusing.
     */
    private int maxCount = 1;
    private int minCount = 1;
    /** Colour resource ids of the title and of the count next to it; 0 keeps the default. */
    private int titleColor;
    private int subTitleColor;
    /** Drawable resource of the back button; 0 shows none. */
    private int icon;
    /** Colour value of the top bar; 0 keeps the default. */
    private int themeColor;

    /** Back to a single video; the mode and the look stay as set. */
    public void prepare() {
        // Lets one request be reused: otherwise images, maxCount and minCount from an earlier
        // launch carry over.
        images = false;
        maxCount = 1;
        minCount = 1;
    }

    public void videoOnly() {
        images = false;
    }

    public void imageOnly() {
        images = true;
    }

    public boolean isImages() {
        return images;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void themeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
