/*
 * Routes the yes and no buttons of a confirmation dialog back to RechargeActivityDesign1: yes
 * starts a RechargeTask built with false and null, and no sets rechargeSwitch back to checked.
 */
package app.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivityDesign1;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class AutoRechargeDisableDialogListener implements DialogClickListner {

	public final RechargeActivityDesign1 activity;

	public AutoRechargeDisableDialogListener(RechargeActivityDesign1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(int id, Dialog dialog, String text) {

		if (id == R.id.confirm_yes_btn) {
			activity.new RechargeTask(false, null).execute();
		} else if (id == R.id.confirm_no_btn) {
			activity.rechargeSwitch.setChecked(true);
		}

		// This runs for every id, so a click on any other view also closes the dialog.
		dialog.dismiss();
	}
}
