/*
 * Records a "no" answer from a dialog on the social login screen. It sets dialog_Shown to true in
 * the "PREFERENCE" shared preferences and saves "false" under gcm_checkbox_mode, whichever button
 * index arrives.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;

import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.util.AppUtil;

public class GcmNoClickListener implements DialogInterface.OnClickListener{

    public final SocialLogin login;

    public GcmNoClickListener(SocialLogin login) {
        this.login = login;
    }

    @SuppressLint("NewApi")
    @Override
        public void onClick(DialogInterface dialog, int which) {
            login.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("dialog_Shown", true).apply();
            AppUtil.saveStringToPrefs(login, "gcm_checkbox_mode", "false");
            }
    }
