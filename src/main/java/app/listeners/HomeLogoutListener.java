/*
 * Logout click handler for the home screen: it clears the stored user profile values in
 * preferences, records that the sign-up flow was not entered from login, and opens the sign-up
 * screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.HomeScreen;
import com.jalvivio.client.android.app.activity.SignUpActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class HomeLogoutListener implements View.OnClickListener {

    public final HomeScreen screen;

    /**
     * Instantiates a new home logout listener.
     *
     * @param screen
     *            the screen
     */
    public HomeLogoutListener(HomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Each profile key is overwritten with null rather than removed; how a null is stored is
        // decided by AppUtil.saveStringToPrefs.
        AppUtil.saveStringToPrefs(screen, "user_Email", null);
        AppUtil.saveStringToPrefs(screen, "user_externalIdentifier", null);
        AppUtil.saveStringToPrefs(screen, "user_FirstName", null);
        AppUtil.saveStringToPrefs(screen, "user_Name", null);
        AppUtil.saveStringToPrefs(screen, "user_Lastname", null);
        AppUtil.saveStringToPrefs(screen, "user_Birthday", null);
        AppUtil.saveStringToPrefs(screen, "user_Location", null);
        AppUtil.saveStringToPrefs(screen, "user_Address", null);
        AppUtil.saveStringToPrefs(screen, "user_ID", null);
        // fromLogin is set false here, whereas LoginSignUpListener sets it true before opening
        // sign-up, so this flag tells the two entry paths apart.
        AppUtil.saveBoolToPrefs(screen.getApplicationContext(), "fromLogin", false);
        // No intent flags are set; the sign-up activity is simply started on top of the current
        // task.
        Intent intent = new Intent(screen, SignUpActivity.class);
        screen.startActivity(intent);
    }

}
