/*
 * Any touch on the watched view sets the reward screen's popupView to GONE. Returning false leaves
 * the event to the view's own handling.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class RewardYourselfTouchListener implements View.OnTouchListener {

    private final RewardYourselfDesign1 design;

    public RewardYourselfTouchListener(final RewardYourselfDesign1 design) {
        this.design = design;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        design.popupView.setVisibility(View.GONE);
        return false;
    }
}
