/*
 * Dismisses the dialog for whichever button is clicked; the activity passed to the constructor is
 * not kept.
 */
package app.ixletra.listeners;

import android.content.DialogInterface;

import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;

public class HomeDismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

    public HomeDismissClickListener(HomeActivity activity) {
    }
}
