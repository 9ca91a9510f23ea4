package app.listeners;

import android.content.DialogInterface;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MobileNotificationDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

/**
 * Dialog action that deletes the stored fingerprint session, turns off the fingerprint switch and
 * shows its layout as disabled. It does not dismiss the dialog itself.
 */
public class MobileNotificationDisableDialogListener implements DialogInterface.OnClickListener {

	public final MobileNotificationDesign1 activity;

	public MobileNotificationDisableDialogListener(MobileNotificationDesign1 activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtil.sPxAPI.deleteFingerprint(activity, activity.deviceId);
		activity.fingerprintSwitch.setChecked(false);
		activity.fingerprintLayout.setBackgroundResource(R.drawable.disable_background_finger_print);
	}
}
