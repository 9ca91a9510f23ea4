/*
 * Each touch of the bound view makes rechargeInputAlt focusable in touch mode. The listener
 * returns false, so the touch event still goes on to the view's default handling.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeInputTouchListener implements View.OnTouchListener {
    private final RechargeActivity activity;

    public RechargeInputTouchListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.rechargeInputAlt.setFocusableInTouchMode(true);
        return false;
    }
}
