/*
 * Draws a circular seek control as two stroked arcs on one rectangle: a full track ring and a
 * progress arc sweeping clockwise from startAngle in proportion to progress / max. A touch is
 * turned into an angle around the arc's centre and then into a progress value. updateProgress
 * clamps, stores, redraws and reports that value. Both drawing and touch mapping use arcRect, so
 * onSizeChanged must run before either gives meaningful positions.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular seek bar: a track arc and a progress arc drawn from the start angle, set by touching or
 * dragging along the circle; changes are reported to its OnSeekArcChangeListener.
 */
public class SeekArc extends View {

    /** Told when the progress changes and when a touch starts and ends. */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public static final int SWEEP_ANGLE = 360;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public int max = 100;
    public int progress;
    public int startAngle;
    public int arcWidth = 4;
    public OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.WHITE);
        setArcWidth(arcWidth);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setArcWidth(int width) {
        arcWidth = width;
        trackPaint.setStrokeWidth(width);
        arcPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStartAngle(int angle) {
        startAngle = angle;
        invalidate();
    }

    public void setMax(int max) {
        // Kept at least 1 so onDraw never divides by zero. The current progress is then
        // re-clamped: progress 80 with setMax(50) becomes 50 and is reported with fromUser false.
        this.max = Math.max(max, 1);
        setProgress(progress);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void updateProgress(int value, boolean fromUser) {
        // Clamps into [0, max]. Programmatic calls report even an unchanged value, while touches
        // report only real changes, so dragging within one step sends no repeats.
        int clamped = Math.max(0, Math.min(value, max));
        boolean changed = clamped != progress;
        progress = clamped;
        invalidate();
        if (listener != null && (changed || !fromUser)) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the path, so subtracting the full arcWidth leaves half a stroke
        // of room on each side. For w=200, h=300, arcWidth 4 and padding 10: diameter 176, rect
        // from (12, 62) to (188, 238).
        float diameter = Math.min(w, h) - arcWidth - Math.max(getPaddingLeft(), getPaddingTop()) * 2;
        float left = (w - diameter) / 2f;
        float top = (h - diameter) / 2f;
        arcRect.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas angles start at 3 o'clock, so subtracting 90 puts startAngle 0 at 12 o'clock. The
        // float cast keeps progress / max from integer division; 25 of 100 sweeps 90 degrees.
        float angleOffset = startAngle - 90;
        canvas.drawArc(arcRect, angleOffset, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcRect, angleOffset, SWEEP_ANGLE * (float) progress / max, false, arcPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                // Returning true for ACTION_DOWN is what makes the view receive the rest of the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateOnTouch(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Sets the progress from the touch point's angle around the centre, measured from the start angle. */
    public void updateOnTouch(MotionEvent event) {
        setPressed(true);
        double x = event.getX() - arcRect.centerX();
        double y = event.getY() - arcRect.centerY();
        // atan2(x, -y) measures clockwise from 12 o'clock because screen y grows downward: a touch
        // straight right gives 90, and straight left gives -90. The next line turns -90 into 270,
        // since Java's % keeps the sign. With max 100, 270 degrees gives progress 75.
        double angle = Math.toDegrees(Math.atan2(x, -y)) - startAngle;
        angle = ((angle % 360) + 360) % 360;
        updateProgress((int) Math.round(angle / SWEEP_ANGLE * max), true);
    }
}
