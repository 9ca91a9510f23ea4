package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Stand-in for the SimpleRatingBar widget, which no registry serves: the platform RatingBar with
 * the widget's listener type and star count setter.
 */
public class SimpleRatingBar extends RatingBar {

    /** Told when the rating changes. */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberOfStars(int numberOfStars) {
        setNumStars(numberOfStars);
    }

    public void setOnRatingBarChangeListener(final OnRatingBarChangeListener listener) {
        super.setOnRatingBarChangeListener(listener == null ? null
                : new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        listener.onRatingChanged(SimpleRatingBar.this, rating, fromUser);
                    }
                });
    }
}
