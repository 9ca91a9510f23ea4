/*
 * Login button handler: without a connection it only shows a toast; otherwise it builds
 * authentication fields, marks the login as in progress and starts the screen's login task. The
 * fromfb preference chooses Facebook-based fields over the guest form fields.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.LoginActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class LoginSubmitListener implements View.OnClickListener {

    public final LoginActivityDesign1 screen;

    /**
     * Instantiates a new login submit listener.
     *
     * @param screen
     *            the screen
     */
    public LoginSubmitListener(LoginActivityDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked before anything is built or started, so an offline tap leaves
        // loginInProgress and loginTask unchanged.
        if (!AppUtil.isConnected(screen)) {
            AppUtil.showToast(screen, screen.getResources().getString(R.string.not_connected), true);
        } else {
            if (AppUtil.getBoolToPrefs(screen.getApplicationContext(), "fromfb")) {
                GuestAuthenticationFields facebookFields = LoginActivityDesign1.buildFacebookFields(screen);
                screen.loginInProgress = true;
                // The running task is kept on the screen so LoginForgotPasswordListener can cancel
                // it when the user leaves for password recovery.
                screen.loginTask = screen.new LoginTask(facebookFields).execute();
            } else {
                GuestAuthenticationFields guestFields = LoginActivityDesign1.buildGuestFields(screen);
                screen.loginInProgress = true;
                screen.loginTask = screen.new LoginTask(guestFields).execute();
            }
        }
    }
}
