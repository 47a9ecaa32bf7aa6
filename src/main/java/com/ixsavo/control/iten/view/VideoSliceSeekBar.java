/*
 * Keeps the left and right values in maxValue units and maps them to x positions only for drawing
 * and touch. Drags clamp the moving thumb against the bar ends and against the other thumb plus
 * progressMinDiff, and report only real changes. The setters store values as given and always
 * report. Call setMaxValue before setting progress, because a value above maxValue would be drawn
 * past the end of the track.
 */
package com.ixsavo.control.iten.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ajjuo.ieuuz.tti.R;

/**
 * A bar with two thumbs choosing a slice of a video, in the units of maxValue (milliseconds for
 * the callers). The thumbs stay at least progressMinDiff apart; every change is reported.
 */
public class VideoSliceSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp. The track is inset by this radius on both sides so the thumbs are drawn whole at
     * either end.
     */
    private final float thumbRadius;
    /**
     * The range is 0 to 100 until the owner sets its own maximum.
     */
    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress = 100;
    /**
     * 0 until set, which lets the thumbs meet.
     */
    private int progressMinDiff;
    /**
     * The thumb being dragged: -1 none, 0 left, 1 right.
     */
    private int dragging = -1;
    private SeekBarChangeListener listener;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        slicePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        slicePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        changed();
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        changed();
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            // Called both from the setters and from drags, so the listener also hears values its
            // owner just set.
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int value) {
        // Maps 0 through maxValue onto the inset track; Math.max(1, ...) avoids dividing by zero
        // when maxValue is 0. With width 220 px, radius 10 and maxValue 1000, value 500 gives 10 +
        // 200 * 0.5 = 110.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * value / (float) Math.max(1, maxValue);
    }

    private int toValue(float x) {
        float fraction = (x - thumbRadius) / (getWidth() - 2 * thumbRadius);
        // Inverse of toX, clamped and rounded. In the same example, x 60 gives a fraction of 0.25,
        // which is value 250.
        return Math.round(Math.max(0f, Math.min(1f, fraction)) * maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = toX(leftProgress);
        float right = toX(rightProgress);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        canvas.drawLine(left, y, right, y, slicePaint);
        canvas.drawCircle(left, y, thumbRadius, slicePaint);
        canvas.drawCircle(left, y, thumbRadius * 0.6f, thumbPaint);
        canvas.drawCircle(right, y, thumbRadius, slicePaint);
        canvas.drawCircle(right, y, thumbRadius * 0.6f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is chosen, the left one on a tie, so a touch anywhere starts a
                // drag.
                dragging = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress)) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    // The left value cannot come closer to the right one than progressMinDiff, nor
                    // go below 0. With right at 5000 and a minimum gap of 1000, a drag to 4500
                    // stops at 4000.
                    int value = Math.max(0, Math.min(toValue(x), rightProgress - progressMinDiff));
                    // Moves within the same rounded value report nothing.
                    if (value != leftProgress) {
                        leftProgress = value;
                        changed();
                    }
                } else if (dragging == 1) {
                    // Mirrors the left case, capped at maxValue instead of 0.
                    int value = Math.min(maxValue, Math.max(toValue(x), leftProgress + progressMinDiff));
                    if (value != rightProgress) {
                        rightProgress = value;
                        changed();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
