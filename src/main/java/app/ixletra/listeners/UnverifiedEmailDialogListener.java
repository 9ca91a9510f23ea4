/*
 * Handles a dialog button by showing the recharge_unverified_email_cannot_continue message as a
 * toast and then closing the dialog. The same happens whichever button was pressed, since which is
 * not checked.
 */
package app.ixletra.listeners;

import android.content.DialogInterface;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class UnverifiedEmailDialogListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public UnverifiedEmailDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtil.showToast(this.activity, activity.getResources().getString(R.string.recharge_unverified_email_cannot_continue), true);
        dialog.dismiss();
    }
}
