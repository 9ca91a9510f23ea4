/*
 * Records the user's answer to the home screen's yes/no confirmation dialog in shared preferences,
 * then closes the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.HomeScreen;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class HomeScreenDialogListener implements DialogClickListner {
    public final HomeScreen screen;

    public HomeScreenDialogListener(HomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(int id, Dialog dialog, String text) {
        // Either button sets dialog_Shown to true in the PREFERENCE file and stores the choice
        // under gcm_checkbox_mode as the string "true" or "false". Any other id changes no
        // preference.
        if (id == R.id.confirm_yes_btn) {
            screen.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                    .edit().putBoolean("dialog_Shown", true).apply();
            AppUtil.saveStringToPrefs(screen, "gcm_checkbox_mode", "true");
        } else if (id == R.id.confirm_no_btn) {
            screen.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                    .edit().putBoolean("dialog_Shown", true).apply();
            AppUtil.saveStringToPrefs(screen, "gcm_checkbox_mode", "false");
        }
        // Dismissal runs for every id, so a click reported for any other view still closes the
        // dialog.
        dialog.dismiss();
    }
}
