// Stand-in for the crop screen's aspect-ratio item (in no artifact), written from the app's caller
// CcActivity: free (not fixed) or a fixed aspectX:aspectY ratio.
package com.edmodo.cropper.ratio;

public class AspectRatio {
    private final String title;
    private final boolean fixed;
    private final int aspectX;
    private final int aspectY;

    public AspectRatio(String title, boolean fixed, int aspectX, int aspectY) {
        this.title = title;
        this.fixed = fixed;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFixed() {
        return fixed;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }
}
