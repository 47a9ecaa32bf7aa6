/*
 * Keeps the fixed colours as hex strings and turns them into colour ints only when asked. The
 * order of TEXT_COLORS is the order of the returned list.
 */
package com.ixsavo.control.iten.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The text colours offered when adding text to a video, and the article content reader.
 */
public final class ColorPalette {
    /**
     * Every entry must be in a form Color.parseColor accepts. Otherwise getColors throws
     * IllegalArgumentException and no list is returned at all.
     */
    private static final String[] TEXT_COLORS = {"#FFFFFF", "#000000", "#F44336", "#FF9800", "#FFEB3B",
            "#4CAF50", "#00BCD4", "#2196F3", "#9C27B0", "#E91E63"};

    private ColorPalette() {
    }

    /**
     * A new list each call, as adapters keep and change the list they are given.
     */
    public static List<Integer> getColors() {
        List<Integer> colors = new ArrayList<>();
        for (String color : TEXT_COLORS) {
            colors.add(Color.parseColor(color));
        }
        return colors;
    }

    /**
     * Article content is handed on as it is; no decoding is done here.
     */
    public static String decodeContent(String content) {
        // Returns the same reference, so a null argument comes back as null.
        return content;
    }
}
