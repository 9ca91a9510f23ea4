/*
 * Starts a login on click, choosing the credentials by the boolean "fromfb" preference. When it is
 * set, LoginActivity.buildFacebookAuthFields builds them; otherwise buildLoginAuthFields does.
 * Either way loginInProgress is set, and the started LoginTask is kept in the activity's loginTask
 * field.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.activity.LoginActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class LoginFacebookClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    public LoginFacebookClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.getBoolToPrefs(
                activity.getApplicationContext(),
                "fromfb")) {
            GuestAuthenticationFields guestAuth = LoginActivity.buildFacebookAuthFields(activity);
            // The flag is set before execute, so it is already true while the task runs.
            activity.loginInProgress = true;
            activity.loginTask = activity.new LoginTask(guestAuth).execute();
        } else {
            GuestAuthenticationFields guestAuth = LoginActivity.buildLoginAuthFields(activity);
            activity.loginInProgress = true;
            activity.loginTask = activity.new LoginTask(guestAuth).execute();
        }
    }
}
