/*
 * Records the user's answer to a yes/no dialog on the dashboard screen, then closes the dialog.
 * Either button sets "dialog_Shown" to true in the private "PREFERENCE" store and saves "true" or
 * "false" under "gcm_checkbox_mode" through AppUtil.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.DashboardScreen;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class DashboardDialogListener implements DialogClickListner {

    private final DashboardScreen screen;

    public DashboardDialogListener(final DashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(int id, Dialog dialog, String message) {
        // An id that matches neither button writes nothing, but the dialog is still dismissed
        // below.
        if (id == R.id.confirm_yes_btn) {
            SharedPreferences settings = screen.getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // apply() writes the flag asynchronously, so the click handler does not wait on disk.
            editor.putBoolean("dialog_Shown", true).apply();
            AppUtil.saveStringToPrefs(screen.getActivity(), "gcm_checkbox_mode", "true");
        } else if (id == R.id.confirm_no_btn) {
            SharedPreferences settings = screen.getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("dialog_Shown", true).apply();
            AppUtil.saveStringToPrefs(screen.getActivity(), "gcm_checkbox_mode", "false");
        }
        dialog.dismiss();
    }
}
