/*
 * Click handler that empties the reward screen's phone number field by clearing its existing
 * editable text in place.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class ClearTextListener implements View.OnClickListener {

    /**
     * Screen whose phoneField is cleared, fixed at construction.
     */
    public final RewardYourselfDesign1 screen;

    /**
     * Instantiates a new clear text listener.
     *
     * @param screen
     *            the screen
     */
    public ClearTextListener(RewardYourselfDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.phoneField.getText().clear();
    }
}
