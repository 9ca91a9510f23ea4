/*
 * Lays out a horizontal RecyclerView list and, after every layout and scroll step, scales each
 * visible child by its distance from the list's middle, fading it by the same factor when alpha
 * change is on. When scrolling turns idle, it finds the child whose centre is nearest the middle
 * and passes its view, position and the text of its picker_item TextView to the listener.
 * updateSelectedItem does the same for a given position by scrolling it to the middle first. It
 * uses the RecyclerView kept from onAttachedToWindow to post that delayed report, so it does
 * nothing before attachment.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;

/**
 * A horizontal picker: items shrink (and fade, if asked) with their distance from the middle,
 * and when scrolling stops the item nearest the middle is reported as the one picked.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    /**
     * Told which item the picker stopped on: its view, position and shown value.
     */
    public interface onScrollStopListener {
        void selectedView(View view, int position, String value);
    }

    /**
     * An item at or beyond the shrink distance ends at 1 - 0.66 = 0.34 of its size.
     */
    private float scaleDownBy = 0.66f;
    private float scaleDownDistance = 0.9f;
    private boolean changeAlpha = true;
    private onScrollStopListener onScrollStopListener;
    private RecyclerView recyclerView;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    /** Fraction of the width over which an item shrinks to its smallest. */
    public void setScaleDownDistance(float scaleDownDistance) {
        this.scaleDownDistance = scaleDownDistance;
    }

    public void setOnScrollStopListener(onScrollStopListener listener) {
        this.onScrollStopListener = listener;
    }

    /** Scrolls the item at position to the middle and reports it as picked. */
    public void updateSelectedItem(final int position) {
        if (recyclerView == null || position < 0 || position >= getItemCount()) {
            return;
        }
        // The offset puts the item's centre at the middle: with a width of 1000 px, no padding and
        // 200 px items, it is 500 - 100 = 400, so the item spans 400 to 600. The first child's
        // width stands in for every item's, and 0 is used when there are no children.
        scrollToPositionWithOffset(position, (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
                - itemHalfWidth());
        // Posted so that scaling and the view lookup run after the layout the scroll request
        // triggers; before that, the view at position may not exist.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scaleChildren();
                View view = findViewByPosition(position);
                if (view != null) {
                    report(view, position);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // An empty list returns here, so nearest below is never null.
        if (state != RecyclerView.SCROLL_STATE_IDLE || getChildCount() == 0) {
            return;
        }
        View nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(middle - (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f);
            // The comparison is strict, so on a tie the earlier child keeps the pick.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        report(nearest, getPosition(nearest));
    }

    private void report(View view, int position) {
        if (onScrollStopListener == null) {
            return;
        }
        TextView text = (TextView) view.findViewById(R.id.picker_item);
        // The value is an empty string when the item has no picker_item TextView.
        onScrollStopListener.selectedView(view, position, text == null ? "" : text.getText().toString());
    }

    private int itemHalfWidth() {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        return first == null ? 0 : first.getWidth() / 2;
    }

    private void scaleChildren() {
        float middle = getWidth() / 2f;
        float shrinkDistance = scaleDownDistance * getWidth();
        // With zero width before the first layout, or a non-positive distance setting, the
        // division below is impossible, so scaling is skipped.
        if (shrinkDistance <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // The cap keeps the scale at or above 1 - scaleDownBy. Example: width 1000 gives a
            // shrink distance of 900; a child centred at 950 is 450 away, so its scale is 1 - 0.66
            // * 450 / 900 = 0.67.
            float distance = Math.min(shrinkDistance, Math.abs(middle - childMiddle));
            float scale = 1f - scaleDownBy * distance / shrinkDistance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (changeAlpha) {
                child.setAlpha(scale);
            }
        }
    }
}
