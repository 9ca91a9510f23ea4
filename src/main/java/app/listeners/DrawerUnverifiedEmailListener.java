/*
 * Handles the answer to the drawer's unverified-email prompt. Yes starts the activity's
 * VerifyEmailTask, no shows the recharge_unverified_email_cannot_continue string as a toast, and
 * the dialog is dismissed either way.
 */
package app.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class DrawerUnverifiedEmailListener implements DialogClickListner {

    private final DrawerActivity activity;

    public DrawerUnverifiedEmailListener(final DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int id, Dialog dialog, String text) {
        if (id == R.id.confirm_yes_btn) {
            // VerifyEmailTask is an inner class of the activity, so it is created through that
            // instance.
            activity.new VerifyEmailTask().execute();
        } else if (id == R.id.confirm_no_btn) {
            AppUtil.showToast(activity, activity.getResources().getString(R.string.recharge_unverified_email_cannot_continue), true);
        }
        dialog.dismiss();
    }
}
