/*
 * Closes the dialog when its okButton is clicked. Clicks with any other id are ignored and leave
 * the dialog open.
 */
package app.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class DrawerDialogClickListener implements DialogClickListner {
	public DrawerDialogClickListener(DrawerActivity activity) {
	}


	@Override
	public void onClick(int id, final Dialog dialog, final String text) {

		if (id == R.id.okButton) {
			dialog.dismiss();
		}
	}
}
