/*
 * Submit handler on the reward screen that passes the typed phone number to the screen's reward
 * request when a reward is selected and the device is connected, then hides the keyboard.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

import app.util.TextHelper;

public class RewardSubmitListener implements View.OnClickListener {

    public final RewardYourselfDesign1 screen;

    /**
     * Instantiates a new reward submit listener.
     *
     * @param screen
     *            the screen
     */
    public RewardSubmitListener(
            RewardYourselfDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // With no reward selected the tap does nothing at all, and the keyboard stays open.
        if (screen.selectedReward != null) {
            String phoneNumber = TextHelper.getText(screen.phoneField);
            // When offline the request is skipped with no message, but the keyboard is still
            // hidden.
            if (AppUtil.isConnected(screen)) {
                screen.submitRewardRequest(phoneNumber);
            }
            // Hide the keyboard if open.
            AppUtil.hideKeyboard(v, screen.getApplicationContext());
        }
    }
}
