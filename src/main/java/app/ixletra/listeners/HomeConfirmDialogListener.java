/*
 * Handles the buttons of a confirmation dialog on the home screen: yes starts the activity's
 * UnverifiedEmailTask, no shows a toast from a string resource, and the dialog is dismissed for
 * every button id passed in.
 */
package app.ixletra.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class HomeConfirmDialogListener implements DialogClickListner {
	private final HomeActivity activity;

	public HomeConfirmDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(int which, Dialog dlg, String type) {
	   if (which == R.id.confirm_yes_btn) {
		   // The task is an inner class of HomeActivity, so it is created through the activity
		   // instance; it gets a null argument and an empty parameter array.
		   this.activity.new UnverifiedEmailTask(null).execute(new Void[0]);
	   }else if (which == R.id.confirm_no_btn) {
           AppUtil.showToast(this.activity, this.activity.getResources().getString(R.string.recharge_unverified_email_cannot_continue), true);
	   }
	   dlg.dismiss();
	}
}
