/*
 * Handler for the login screen's forgot-password link that stops any running login and opens the
 * forgot-password screen with the typed username.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.ForgotPasswordActivityDesign1;
import com.jalvivio.client.android.app.activity.LoginActivityDesign1;

public class LoginForgotPasswordListener implements View.OnClickListener {
    public final LoginActivityDesign1 screen;

    /**
     * Instantiates a new login forgot password listener.
     *
     * @param screen
     *            the screen
     */
    public LoginForgotPasswordListener(LoginActivityDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The link is made unclickable so repeated taps do not open the screen again; nothing in
        // this class makes it clickable again.
        screen.forgotPasswordView.setClickable(false);
        if (screen.loginTask != null) {
            // Cancels the running login with interruption allowed and clears the screen's
            // reference to it.
            screen.loginTask.cancel(true);
            screen.loginTask = null;
        }
        Intent intent = new Intent(screen, ForgotPasswordActivityDesign1.class);
        // Sent under the key username; an empty field sends an empty string, not null.
        intent.putExtra("username", screen.usernameField.getText().toString());
        screen.startActivity(intent);
    }

}
