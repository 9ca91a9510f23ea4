/*
 * Click handler that opens the sign-up screen from login, first recording in preferences that the
 * user came from login.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.LoginActivityDesign1;
import com.jalvivio.client.android.app.activity.SignUpActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class LoginSignUpListener implements View.OnClickListener {

    public final LoginActivityDesign1 activity;

    /**
     * Instantiates a new login sign up listener.
     *
     * @param activity
     *            the activity
     */
    public LoginSignUpListener(LoginActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // fromLogin is written as true before the activity starts, so the value is in place when
        // sign-up opens; HomeLogoutListener writes false on the logout path.
        AppUtil.saveBoolToPrefs(activity.getApplicationContext(), "fromLogin", true);
        Intent intent = new Intent(activity, SignUpActivityDesign1.class);
        activity.startActivity(intent);

    }

}
