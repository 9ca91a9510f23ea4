/*
 * On each click, opens the AddCard screen from the sign-in activity with an explicit intent that
 * carries no extras, without finishing the sign-in activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.AddCard;
import com.jalvivio.client.android.app.activity.SignIn;

public class SignInAddCardClickListener implements View.OnClickListener {

	public final SignIn signIn;

	public SignInAddCardClickListener(SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public void onClick(View v) {
		signIn.startActivity(new Intent(signIn, AddCard.class));
		
	}

}
