// Stand-in for marvhong VideoEffect's text sticker, written from the app's callers: one line of text
// with a typeface, colour and alpha.
package com.marvhong.videoeffect.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private TypefaceItem typefaceItem;
    private int textColor;
    private int alpha;
    private int width;
    private int height;

    public TextSticker(String text, int textColor, TypefaceItem typefaceItem, int alpha, float textSize) {
        this.text = text;
        this.textColor = textColor;
        this.typefaceItem = typefaceItem;
        this.alpha = alpha;
        paint.setTextSize(textSize);
        resizeText();
    }

    public TypefaceItem getTypefaceItem() {
        return typefaceItem;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setTypefaceItem(TypefaceItem typefaceItem) {
        this.typefaceItem = typefaceItem;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void resizeText() {
        paint.setTypeface(typefaceItem.getTypeface());
        width = (int) Math.ceil(paint.measureText(text));
        height = paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent;
    }

    @Override
    int getWidth() {
        return width;
    }

    @Override
    int getHeight() {
        return height;
    }

    @Override
    void drawContent(Canvas canvas) {
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        canvas.drawText(text, 0, -paint.getFontMetricsInt().ascent, paint);
    }
}
