// Stand-in for Jay-Goo RangeSeekBar's SeekBar (one thumb; not served), written from the app's
// caller JoinerActivity: the text shown above the thumb.
package com.jaygoo.widget;

public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    String indicatorText = "";

    SeekBar(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    public void setIndicatorText(String text) {
        indicatorText = text == null ? "" : text;
        rangeSeekBar.invalidate();
    }
}
