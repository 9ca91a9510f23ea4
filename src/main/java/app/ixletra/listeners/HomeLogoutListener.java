/*
 * Dialog button listener for the home screen that starts the activity's LogoutTask and then closes
 * the dialog that was clicked.
 */
package app.ixletra.listeners;

import android.content.DialogInterface;

import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;

public class HomeLogoutListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public HomeLogoutListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // LogoutTask is an inner class, so it is created on this activity instance, with null
        // passed to its constructor.
        activity.new LogoutTask(null).execute(new Void[0]);
        dialog.dismiss();
    }
}
