/*
 * Hides the reward screen's second popup view on any touch event. Returning false leaves the event
 * unconsumed, so the view still handles it.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class RewardYourselfSecondPopupTouchListener implements View.OnTouchListener {

    private final RewardYourselfDesign1 design;

    public RewardYourselfSecondPopupTouchListener(final RewardYourselfDesign1 design) {
        this.design = design;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        design.secondPopupView.setVisibility(View.GONE);
        return false;
    }
}
