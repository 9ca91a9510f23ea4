/*
 * Records the answer to a yes/no dialog on the home screen. Either button marks the dialog as
 * shown in the PREFERENCE shared preferences and stores "true" or "false" under gcm_checkbox_mode
 * before the dialog closes.
 */
package app.ixletra.listeners;

import android.app.Dialog;
import android.content.Context;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class HomeDialogClickListener implements DialogClickListner {
    public final HomeActivity activity;

    public HomeDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int clickedId, Dialog dialog, String data) {
        if (clickedId == R.id.confirm_yes_btn) {
            activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
            AppUtil.saveStringToPrefs(activity, "gcm_checkbox_mode", "true");
        } else if (clickedId == R.id.confirm_no_btn) {
            activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
            AppUtil.saveStringToPrefs(activity, "gcm_checkbox_mode", "false");
        }
        // The dialog is closed for any clicked id; ids other than the two buttons leave both
        // preferences unchanged.
        dialog.dismiss();
    }
}
