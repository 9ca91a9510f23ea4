/*
 * Makes the login screen's secondary input focusable on the first touch, so the field can stay
 * unfocusable until the user taps it.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.LoginActivity;

public class LoginSecondaryFieldTouchListener implements View.OnTouchListener {
    private final LoginActivity activity;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.secondaryInput.setFocusable(true);
        activity.secondaryInput.setFocusableInTouchMode(true);
        // Returning false lets the touch continue, so the field then takes focus and positions the
        // cursor.
        return false;
    }

    public LoginSecondaryFieldTouchListener(LoginActivity activity) {
        this.activity = activity;
    }
}
