/*
 * Touch handler that hides the reward screen's overlay view on any touch event.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class HideOnTouchListener implements View.OnTouchListener {

    public final RewardYourselfDesign1 rewardScreen;

    /**
     * Instantiates a new hide on touch listener.
     *
     * @param rewardScreen
     *            the reward screen
     */
    public HideOnTouchListener(RewardYourselfDesign1 rewardScreen) {
        this.rewardScreen = rewardScreen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        rewardScreen.overlayView.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the touched view still receives and
        // handles the event as usual.
        return false;
    }

}
