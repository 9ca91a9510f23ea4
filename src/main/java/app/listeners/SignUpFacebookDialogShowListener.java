/*
 * On click, shows the pickerDialog owned by SignUpWithFacebookActivityDesign1. It builds nothing
 * itself, so the dialog must already exist on the activity.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.SignUpWithFacebookActivityDesign1;

public class SignUpFacebookDialogShowListener implements View.OnClickListener {

	public final SignUpWithFacebookActivityDesign1 activity;

	public SignUpFacebookDialogShowListener(SignUpWithFacebookActivityDesign1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.pickerDialog.show();
	}
}
