/*
 * Dialog button handler on HomeScreen: it stores true under the "fromfb" preference, opens
 * LoginActivity and cancels the dialog that was passed to the constructor.
 */
package app.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalvivio.client.android.app.activity.HomeScreen;
import com.jalvivio.client.android.app.activity.LoginActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class HomeScreenFacebookSignInDialogListener implements DialogInterface.OnClickListener {

	public final HomeScreen screen;
	public final Dialog dialog;

	public HomeScreenFacebookSignInDialogListener(HomeScreen screen, Dialog dialog) {

		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtil.saveBoolToPrefs(screen.getApplicationContext(), "fromfb", true);
		screen.startActivity(new Intent(screen, LoginActivity.class));
		// Uses the Dialog held in the field. The callback's DialogInterface and which arguments
		// are ignored, so every button takes this path.
		this.dialog.cancel();
	}
}
