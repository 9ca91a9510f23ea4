/*
 * Turns touches on a RecyclerView into row callbacks. A gesture detector built in the constructor
 * tells taps from long presses, and the row is found from the touch coordinates. Taps are reported
 * from onInterceptTouchEvent and long presses from the detector's own callback; neither consumes
 * the touch.
 */
package com.jalvivio.client.android.app.ixletra.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Turns taps and long presses on a RecyclerView's rows into row clicks with their position. */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    /** Row click callbacks. */
    public interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public final GestureDetector gestureDetector;
    public final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report a tap's finger-up, which
                // is what onInterceptTouchEvent reacts to.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The adapter position can be RecyclerView.NO_POSITION (-1) for a row that is
                // being removed.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only while a row lies under the touch and a listener is set, because
        // the condition stops at the first false part.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves the touch with the RecyclerView, so its scrolling and the row
        // views still get it.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
