/*
 * Handles the two-button confirmation dialog on HomeScreen. Yes saves "fromfb" as true and opens
 * LoginActivity; no saves it as false and opens SignUpActivity with the boolean extra "ISFB" set.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.HomeScreen;
import com.jalvivio.client.android.app.activity.LoginActivity;
import com.jalvivio.client.android.app.activity.SignUpActivity;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class HomeScreenFacebookDialogListener implements DialogClickListner {

    public final HomeScreen screen;

    public HomeScreenFacebookDialogListener(HomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(int res, Dialog dialog, String message) {
        if (res == R.id.confirm_yes_btn) {
            // The preference is written before the activity is launched.
            AppUtil.saveBoolToPrefs(screen.getApplicationContext(), "fromfb", true);
            Intent backIntent = new Intent(screen, LoginActivity.class);
            screen.startActivity(backIntent);
        } else if (res == R.id.confirm_no_btn) {
            AppUtil.saveBoolToPrefs(screen.getApplicationContext(),"fromfb",false);
            Intent signUpFB = new Intent(screen, SignUpActivity.class);
            signUpFB.putExtra("ISFB",true);
            screen.startActivity(signUpFB);
        }
        // Runs for every res value, so the dialog also closes when the id matches neither button.
        dialog.dismiss();
    }
}
