/*
 * Dialog button handler that tells the user, in a toast, that recharge cannot continue with an
 * unverified email, then closes the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class DrawerToastDialogListener implements DialogInterface.OnClickListener {

    public final DrawerActivity activity;

    /**
     * Instantiates a new drawer toast dialog listener.
     *
     * @param activity
     *            the activity
     */
    public DrawerToastDialogListener(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The message text is read from the activity's resources at click time, and the final true
        // is handed on unchanged to AppUtil.showToast.
        AppUtil.showToast(activity,
                activity.getResources().getString(R.string.recharge_unverified_email_cannot_continue), true);
        dialog.dismiss();
    }

}
