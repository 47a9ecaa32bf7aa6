// Stand-in for Jay-Goo's RangeSeekBar (not served), written from the app's caller JoinerActivity:
// a track with two draggable thumbs between min and max, kept at least minInterval apart, each
// with its indicator text above it; the listener hears every change.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;
    private final float textGap;
    private float minValue = 0f;
    private float maxValue = 100f;
    private float minInterval = 0f;
    private float leftValue = 0f;
    private float rightValue = 100f;
    private boolean trackingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The library's RangeSeekBar reads its styling and mode attributes from attrs, and it has a
     * single-thumb mode. This stub passes attrs only to View, so it always shows two thumbs with
     * fixed sizes and colours: a 10dp thumb radius, a 3dp track and 12sp text.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 3 * density;
        textGap = 4 * density;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * In the library, setRange throws IllegalArgumentException when max is not above min, when
     * minInterval is negative or when minInterval is not below max - min. This stub accepts any
     * values, and when max <= min, xOf places both thumbs at the start of the track.
     */
    public void setRange(float min, float max, float minInterval) {
        this.minValue = min;
        this.maxValue = max;
        this.minInterval = minInterval;
        setProgress(leftValue, rightValue);
    }

    public void setProgress(float leftValue, float rightValue) {
        float left = Math.max(minValue, Math.min(leftValue, maxValue));
        float right = Math.max(minValue, Math.min(rightValue, maxValue));
        if (right - left < minInterval) {
            right = Math.min(maxValue, left + minInterval);
            left = Math.max(minValue, right - minInterval);
        }
        this.leftValue = left;
        this.rightValue = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (getPaddingTop() + getPaddingBottom() + textHeight() + textGap + 2 * thumbRadius);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    private float textHeight() {
        return paint.descent() - paint.ascent();
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        return trackStart() + (span <= 0 ? 0 : (value - minValue) / span * trackWidth());
    }

    private float valueOf(float x) {
        float fraction = Math.max(0f, Math.min(1f, (x - trackStart()) / trackWidth()));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + textHeight() + textGap + thumbRadius;
        float leftX = xOf(leftValue);
        float rightX = xOf(rightValue);
        paint.setColor(0xFFD7D7D7);
        canvas.drawRect(trackStart(), centerY - trackHeight / 2, trackStart() + trackWidth(), centerY + trackHeight / 2, paint);
        paint.setColor(0xFF4BD962);
        canvas.drawRect(leftX, centerY - trackHeight / 2, rightX, centerY + trackHeight / 2, paint);
        drawThumb(canvas, leftSeekBar, leftX, centerY);
        drawThumb(canvas, rightSeekBar, rightX, centerY);
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float x, float centerY) {
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, centerY, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFD7D7D7);
        canvas.drawCircle(x, centerY, thumbRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        canvas.drawText(seekBar.indicatorText, x, centerY - thumbRadius - textGap - paint.descent(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float leftX = xOf(leftValue);
                float rightX = xOf(rightValue);
                trackingLeft = Math.abs(x - leftX) < Math.abs(x - rightX) || (leftX == rightX && x < leftX);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, trackingLeft);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, trackingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = valueOf(x);
        if (trackingLeft) {
            leftValue = Math.max(minValue, Math.min(value, rightValue - minInterval));
        } else {
            rightValue = Math.min(maxValue, Math.max(value, leftValue + minInterval));
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }
}
