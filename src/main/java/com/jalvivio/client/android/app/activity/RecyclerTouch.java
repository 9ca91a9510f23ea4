/*
 * Detects taps and long presses on RecyclerView children and reports them with the child's adapter
 * position. A GestureDetector is fed every intercepted event; a single tap-up makes it report the
 * event as handled, which triggers onClick, while a long press is reported from inside the
 * detector's callback. Interception always returns false, so the RecyclerView keeps scrolling and
 * its children still receive the events.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouch implements RecyclerView.OnItemTouchListener {
    public GestureDetector gestureDetector;
    public ClickListener listener;

    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }
    public RecyclerTouch(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {


        this.listener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true makes the detector report the tap-up as handled, which is what
                // fires onClick in onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                // The child is found from the press coordinates, and nothing is reported when no
                // child lies under the finger.
                View view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null && clickListener != null) {
                    clickListener.onLongClick(view, recyclerView.getChildAdapterPosition(view));
                }
            }


        });
    }



    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Every event is passed to the detector, but onClick fires only when it returns true and a
        // child is under the touch point.
        if (child != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so onTouchEvent below is not given the rest of
        // the event stream.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
