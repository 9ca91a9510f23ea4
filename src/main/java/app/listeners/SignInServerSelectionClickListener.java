/*
 * On each click, opens ServerSelectionActivity from the sign-in screen through an explicit intent
 * with no extras, without finishing the sign-in activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.ServerSelectionActivity;
import com.jalvivio.client.android.app.activity.SignIn;

public class SignInServerSelectionClickListener implements View.OnClickListener {

	public final SignIn signIn;

	public SignInServerSelectionClickListener(SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public void onClick(View v) {
		signIn.startActivity(new Intent(signIn, ServerSelectionActivity.class));
	}

}
