// Stand-in for marvhong VideoEffect's sticker helper, written from the app's callers: adds a text or
// drawable sticker to a StickerView; the default typeface item.
package com.marvhong.videoeffect.stickers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class StickerUtils {
    private static final TypefaceItem DEFAULT_TYPEFACE = new TypefaceItem("Default", Typeface.DEFAULT);

    public static void addDrawableSticker(StickerView stickerView, Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public static void addTextSticker(StickerView stickerView, String text, int textColor, TypefaceItem typefaceItem, int alpha) {
        stickerView.addSticker(new TextSticker(text, textColor, typefaceItem, alpha,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, stickerView.getResources().getDisplayMetrics())));
    }

    public static TypefaceItem getDefaultTypefaceItem() {
        return DEFAULT_TYPEFACE;
    }
}
