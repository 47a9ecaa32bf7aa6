// Stand-in for marvhong VideoEffect's TouchView, written from the app's callers: a plain view that
// follows the finger and reports whether the finger is inside the limits it was given.
package com.marvhong.videoeffect.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View {

    public interface OnLimitsListener {
        void onInnerLimits(float nowX, float nowY);

        void onOutLimits(float nowX, float nowY);
    }

    public interface OnTouchListener {
        void onDown(TouchView touchView, MotionEvent event);

        void onMove(TouchView touchView, MotionEvent event);

        void onUp(TouchView touchView, MotionEvent event);
    }

    private int minX, maxX, minY, maxY;
    private float lastX, lastY;
    private boolean outLimits;
    private OnLimitsListener limitsListener;
    private OnTouchListener touchListener;

    public TouchView(Context context) {
        super(context);
    }

    public void setLimitsX(int min, int max) {
        minX = min;
        maxX = max;
    }

    public void setLimitsY(int min, int max) {
        minY = min;
        maxY = max;
    }

    public void setOnLimitsListener(OnLimitsListener listener) {
        limitsListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public boolean isOutLimits() {
        return outLimits;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchListener.onDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + x - lastX);
                setTranslationY(getTranslationY() + y - lastY);
                outLimits = x < minX || x > maxX || y < minY || y > maxY;
                if (outLimits) {
                    limitsListener.onOutLimits(x, y);
                } else {
                    limitsListener.onInnerLimits(x, y);
                }
                touchListener.onMove(this, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchListener.onUp(this, event);
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
