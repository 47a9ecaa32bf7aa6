// Stand-in for marvhong VideoEffect's TypefaceItem, written from the app's callers: a named typeface.
package com.marvhong.videoeffect.stickers;

import android.graphics.Typeface;

public class TypefaceItem {
    private final String name;
    private final Typeface typeface;

    public TypefaceItem(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
