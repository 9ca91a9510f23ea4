/*
 * When the dialog's okButton is clicked, turns fingerprintSwitch off, gives fingerprintLayout the
 * disabled background and dismisses the dialog. Any other id leaves everything unchanged, and the
 * dialog stays open.
 */
package app.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MobileNotificationDesign1;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class MobileNotificationFingerprintDialogListener implements DialogClickListner {

	public final MobileNotificationDesign1 activity;

	public MobileNotificationFingerprintDialogListener(MobileNotificationDesign1 activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(int id, Dialog dialog, String text) {

		if (id == R.id.okButton) {
			// Unlike MobileNotificationDisableDialogListener, this deletes no stored fingerprint.
			// Only the UI state changes.
			activity.fingerprintSwitch.setChecked(false);
			activity.fingerprintLayout.setBackgroundResource(R.drawable.disable_background_finger_print);
			dialog.dismiss();
		}
	}
}
