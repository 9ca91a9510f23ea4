/*
 * Draws a vertical number wheel as a custom View and handles its touch input. The adapter supplies
 * the item count and texts, currentItem indexes into it, and the rows around it are drawn centred,
 * with translucent bands covering all but the middle row. Dragging moves the selection by whole
 * rows, and a short tap selects the row under the finger. Every change goes through
 * setCurrentItem, which clamps the index and notifies the changing listeners.
 */
package com.jalvivio.client.android.app.bottomsheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the visible items of its adapter around the current item, which is
 * changed by dragging the wheel up or down.
 */
public class WheelView extends View {

    public NumericWheelAdapter viewAdapter;
    /**
     * 0-based index into the adapter; kept within the adapter's range by setViewAdapter and
     * setCurrentItem.
     */
    public int currentItem;
    /**
     * Rows drawn and used for the measured height; an odd count keeps the selection centred.
     */
    public int visibleItems = 5;
    public int shadowsColor = Color.WHITE;
    public final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint();
    /** Touch position of the last whole-row step while dragging. */
    public float lastTouchY;
    /** Whether the current touch has moved the wheel by at least one row. */
    private boolean dragged;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Clamps without notifying listeners. With a null adapter the count is 0, and the index
        // falls back to 0.
        currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public NumericWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects an item (kept within the adapter's range) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        // An empty wheel ignores selection, since no index is valid.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // Listeners are told only about a real change; they see the new value already stored in
        // currentItem.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setShadowsColors(int color) {
        shadowsColor = color;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int itemHeight() {
        // Each row is twice the text size, which is set to 18sp in init.
        return (int) (textPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, text of 54 px gives rows of 108 px, so 5 visible items ask for 540 px plus
        // padding, limited by the parent's spec.
        int height = resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        textPaint.setTypeface(Typeface.defaultFromStyle(viewAdapter.textStyle));
        // Draws half rows above and half below the current item, so 4 visible items still draws 5
        // rows.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            CharSequence text = viewAdapter.getItemText(i);
            // Indexes before the first item or past the last are skipped, leaving blank rows at
            // the wheel's ends.
            if (i < 0 || i >= itemsCount() || text == null) {
                continue;
            }
            // Subtracting half of descent plus ascent moves the baseline so that the text is
            // vertically centred on its row.
            float y = centerY + (i - currentItem) * rowHeight - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, y, textPaint);
        }
        shadowPaint.setColor(shadowsColor);
        // An alpha of 160 lets the outer rows show faintly through the shadow bands above and
        // below the selected row.
        shadowPaint.setAlpha(160);
        canvas.drawRect(0, 0, getWidth(), centerY - rowHeight / 2f, shadowPaint);
        canvas.drawRect(0, centerY + rowHeight / 2f, getWidth(), getHeight(), shadowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // Returning false lets a disabled or empty wheel pass the touch on to its parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragged = false;
                // Stops the parent, for example a scrolling container, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The steps are counted in whole rows, truncated toward zero; an upward drag gives
                // later items. For example, with 108 px rows a 250 px drag gives 2 steps.
                int steps = (int) ((lastTouchY - event.getY()) / itemHeight());
                if (steps != 0) {
                    // Only the consumed rows are taken off; in the example, 216 px is taken off
                    // and the leftover 34 px still counts toward the next step.
                    lastTouchY -= steps * itemHeight();
                    dragged = true;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is a touch that moved no whole row and less than a quarter row since the
                // last step.
                if (!dragged && Math.abs(event.getY() - lastTouchY) < itemHeight() / 4f) {
                    // Rounds the distance from the centre to the nearest row. For example, a tap
                    // 120 px below the centre with 108 px rows gives floor(1.61) = 1, the next
                    // item.
                    int tapped = (int) Math.floor((event.getY() - getHeight() / 2f) / itemHeight() + 0.5f);
                    setCurrentItem(currentItem + tapped);
                }
                // Every release reports a click, so click listeners and accessibility services see
                // the gesture.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
