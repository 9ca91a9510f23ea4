/*
 * Dialog button handler that starts the drawer screen's resend-email background task and then
 * closes the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalvivio.client.android.app.activity.DrawerActivity;

public class DrawerTaskDialogListener implements DialogInterface.OnClickListener {

    public final DrawerActivity activity;

    /**
     * Instantiates a new drawer task dialog listener.
     *
     * @param activity
     *            the activity
     */
    public DrawerTaskDialogListener(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ResendEmailTask is an inner class of DrawerActivity, so it is created on the stored
        // activity; it is given null as its argument.
        activity.new ResendEmailTask(null).execute();
        dialog.dismiss();
    }

}
