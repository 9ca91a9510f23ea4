/*
 * Makes rechargeInput focusable in touch mode on any touch of the bound view. Returning false
 * leaves the event unconsumed, so the view's normal touch handling still runs.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeFocusTouchListener implements View.OnTouchListener {
    private final RechargeActivity activity;

    public RechargeFocusTouchListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.rechargeInput.setFocusableInTouchMode(true);
        return false;
    }
}
