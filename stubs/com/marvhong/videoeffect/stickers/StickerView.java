// Stand-in for marvhong VideoEffect's sticker view, written from the app's callers: holds stickers,
// draws them over its children, lets a touched sticker be selected and dragged (unless locked) and
// renders the stickers alone into a bitmap.
package com.marvhong.videoeffect.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnCheckStickerListener {
        void onCheckSticker(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker currentSticker;
    private boolean locked;
    private OnCheckStickerListener onCheckStickerListener;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void addSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOnCheckStickerListener(OnCheckStickerListener listener) {
        onCheckStickerListener = listener;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            currentSticker = null;
            for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                if (stickers.get(i).contains(x, y)) {
                    currentSticker = stickers.get(i);
                    onCheckStickerListener.onCheckSticker(currentSticker);
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && currentSticker != null) {
            currentSticker.matrix.postTranslate(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return currentSticker != null;
    }
}
