/*
 * Makes the login screen's primary input focusable on the first touch, so the field can stay
 * unfocusable until the user taps it.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.LoginActivity;

public class LoginPrimaryFieldTouchListener implements View.OnTouchListener {
    private final LoginActivity activity;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.primaryInput.setFocusable(true);
        activity.primaryInput.setFocusableInTouchMode(true);
        // Returning false lets the touch carry on, so the now-focusable field takes focus and
        // places the cursor.
        return false;
    }

    public LoginPrimaryFieldTouchListener(LoginActivity activity) {
        this.activity = activity;
    }
}
