// Stand-in for marvhong VideoEffect's FilterHelper, written from the app's callers: the filter list,
// each filter's name and preview image (the app's placeholder drawable) and its colour matrix.
package com.marvhong.videoeffect.filter;

import android.graphics.ColorMatrix;

import com.ajjuo.ieuuz.tti.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterHelper {

    public static List<FilterType> getFilterList() {
        return new ArrayList<>(Arrays.asList(FilterType.values()));
    }

    public static String getFilterName(FilterType type) {
        return type.filterName;
    }

    public static int getFilterImage(FilterType type) {
        return R.drawable.filter_placeholder;
    }

    public static ColorMatrix createFilter(FilterType type) {
        float[] m = type.mix;
        return new ColorMatrix(new float[]{
                m[0], m[1], m[2], 0, 0,
                m[3], m[4], m[5], 0, 0,
                m[6], m[7], m[8], 0, 0,
                0, 0, 0, 1, 0});
    }
}
