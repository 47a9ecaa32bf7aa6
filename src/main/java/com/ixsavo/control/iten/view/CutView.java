/*
 * Keeps the selection as two fractions of the bar and turns them into milliseconds only when
 * reporting. Frames come from MediaUtils on a worker thread and are posted to the main thread
 * before being added, so only the main thread touches the frame list. Call refreshView to fill the
 * strip and setListener with the length. setListener resets the handles and reports at once, and
 * every drag step reports again.
 */
package com.ixsavo.control.iten.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixsavo.control.iten.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cut bar of the video cut screen: frames of the video side by side, with two handles
 * marking the part to keep. Handle moves are reported as start and end in milliseconds.
 */
public class CutView extends View {
    /**
     * The strip is split into this many equal tiles, and the same number of frames is requested.
     * Tiles are filled in arrival order, so when a frame cannot be read, the last tiles stay
     * empty.
     */
    private static final int FRAME_COUNT = 10;

    private final List<Bitmap> frames = new ArrayList<>();
    private final Paint shadePaint = new Paint();
    private final Paint handlePaint = new Paint();
    /**
     * Handle width in pixels (8 dp). The bar is inset by this much on both sides so the handles
     * can be drawn inside the view at either end.
     */
    private final float handleWidth;
    /**
     * src and dst are reused by onDraw so that drawing allocates nothing.
     */
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    /**
     * Handle positions as fractions of the bar, 0 to 1.
     */
    private float start;
    private float end = 1f;
    /**
     * The handle being dragged: -1 none, 0 start, 1 end.
     */
    private int dragging = -1;
    private int duration;
    private OnCutChangeListener listener;

    public interface OnCutChangeListener {
        void onCutChanged(int start, int end);
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 8 * context.getResources().getDisplayMetrics().density;
        shadePaint.setColor(Color.argb(160, 0, 0, 0));
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Shows the frames of the video at path, replacing those shown before.
     */
    public void refreshView(String path) {
        frames.clear();
        invalidate();
        MediaUtils.loadFrames(path, FRAME_COUNT, new MediaUtils.FrameListener() {
            @Override
            public void loadItemFrame(Bitmap bitmap) {
                // post moves the add onto the main thread, where onDraw reads the same list.
                post(() -> {
                    frames.add(bitmap);
                    invalidate();
                });
            }

            @Override
            public void loadOver() {
            }
        });
    }

    /**
     * duration is the video's length in milliseconds; the listener hears the whole length at once
     * and then every handle move.
     */
    public void setListener(int duration, OnCutChangeListener listener) {
        this.duration = duration;
        this.listener = listener;
        // Resetting both handles makes the first report run from 0 to the full duration.
        start = 0f;
        end = 1f;
        invalidate();
        report();
    }

    private void report() {
        if (listener != null) {
            // With duration 30000 and handles at 0.25 and 0.5, the listener hears 7500 and 15000.
            listener.onCutChanged(Math.round(start * duration), Math.round(end * duration));
        }
    }

    /**
     * The bar runs from handleWidth to the view width minus handleWidth.
     */
    private float barWidth() {
        return getWidth() - 2 * handleWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = barWidth();
        float height = getHeight();
        float tileWidth = barWidth / FRAME_COUNT;
        for (int i = 0; i < frames.size(); i++) {
            Bitmap frame = frames.get(i);
            // centre-crop each frame into its tile
            float scale = Math.max(tileWidth / frame.getWidth(), height / frame.getHeight());
            // The larger scale makes the frame cover the whole tile, and src picks its centred
            // part. For a 160x90 frame in a 50x100 tile, scale = max(0.3125, 1.111) = 1.111, so
            // src is 45x90 starting at x 57.
            int w = Math.round(tileWidth / scale);
            int h = Math.round(height / scale);
            int x = (frame.getWidth() - w) / 2;
            int y = (frame.getHeight() - h) / 2;
            src.set(x, y, x + w, y + h);
            dst.set(handleWidth + i * tileWidth, 0, handleWidth + (i + 1) * tileWidth, height);
            canvas.drawBitmap(frame, src, dst, null);
        }
        float startX = handleWidth + start * barWidth;
        float endX = handleWidth + end * barWidth;
        // Shades the parts of the bar outside the selection.
        canvas.drawRect(handleWidth, 0, startX, height, shadePaint);
        canvas.drawRect(endX, 0, handleWidth + barWidth, height, shadePaint);
        // The start handle sits left of startX and the end handle right of endX, so neither covers
        // the kept part.
        canvas.drawRect(startX - handleWidth, 0, startX, height, handlePaint);
        canvas.drawRect(endX, 0, endX + handleWidth, height, handlePaint);
        // Thin bars along the top and bottom join the two handles around the kept part.
        canvas.drawRect(startX, 0, endX, handleWidth / 4, handlePaint);
        canvas.drawRect(startX, height - handleWidth / 4, endX, height, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch x becomes a fraction of the bar, clamped to 0 through 1, so dragging past an end
        // pins the handle there.
        float position = Math.max(0f, Math.min(1f, (event.getX() - handleWidth) / barWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle is chosen, the start one on a tie. A touch anywhere on the bar
                // therefore grabs a handle.
                dragging = Math.abs(position - start) <= Math.abs(position - end) ? 0 : 1;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    // Each handle stops at the other, so start never passes end. They may meet,
                    // giving a zero-length selection.
                    start = Math.min(position, end);
                } else if (dragging == 1) {
                    end = Math.max(position, start);
                }
                invalidate();
                report();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
