/*
 * Handles the confirmation dialog on the sign-in screen. The yes or no button sets dialog_Shown in
 * the "PREFERENCE" shared preferences and saves the string "true" or "false" under
 * gcm_checkbox_mode.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class GcmDialogClickListener implements DialogClickListner {
    public final SignInSignUpActivityDesign1 activity;

    public GcmDialogClickListener(SignInSignUpActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int viewId, Dialog dialog, String etText) {
        // The choice is stored as a string through AppUtil, while dialog_Shown is written directly
        // as a boolean.
        if (viewId == R.id.confirm_yes_btn) {
            activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
            AppUtil.saveStringToPrefs(activity, "gcm_checkbox_mode", "true");

        }else if (viewId == R.id.confirm_no_btn) {
            activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
            AppUtil.saveStringToPrefs(activity, "gcm_checkbox_mode", "false");

        }
        // Dismissal and resetting the static CustomDialogModal.isDialogShown flag happen for any
        // view id, so a third button closes the dialog without saving a choice.
        dialog.dismiss();
        CustomDialogModal.isDialogShown = false;
    }
}
