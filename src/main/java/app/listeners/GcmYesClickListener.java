/*
 * Counterpart of GcmNoClickListener for a "yes" answer. It sets dialog_Shown to true in the
 * "PREFERENCE" shared preferences and saves gcm_checkbox_mode as the string "true", ignoring which
 * button was pressed.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.util.AppUtil;

public class GcmYesClickListener implements DialogInterface.OnClickListener {
    public final SocialLogin login;

    public GcmYesClickListener(SocialLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
        AppUtil.saveStringToPrefs(login, "gcm_checkbox_mode", "true");
    }
}
