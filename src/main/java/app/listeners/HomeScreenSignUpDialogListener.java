/*
 * Dialog button handler on HomeScreen: it stores false under the "fromfb" preference, starts
 * SignUpActivity with the "ISFB" extra set to true, and cancels the dialog given at construction.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalvivio.client.android.app.activity.HomeScreen;
import com.jalvivio.client.android.app.activity.SignUpActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class HomeScreenSignUpDialogListener implements DialogInterface.OnClickListener {

	@SuppressLint("NewApi")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Neither which nor the DialogInterface argument is read, so every button wired to this
		// listener behaves the same and cancels the stored Dialog.
		AppUtil.saveBoolToPrefs(screen.getApplicationContext(), "fromfb", false);
		Intent signupIntent = new Intent(screen, SignUpActivity.class);
		signupIntent.putExtra("ISFB", true);
		screen.startActivity(signupIntent);
		this.dialog.cancel();
	}

	public final HomeScreen screen;
	public final Dialog dialog;

	public HomeScreenSignUpDialogListener(HomeScreen screen, Dialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}
}
