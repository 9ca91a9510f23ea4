/*
 * Handles a forgot-password tap on the add-card screen. It cancels any pending load task, then
 * opens one of two password screens, chosen by a boolean resource, passing the typed username and
 * card number as the "username" and "cardnumber" extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.AddCard;
import com.jalvivio.client.android.app.activity.ForgotPasswordActivityDesign1;
import com.jalvivio.client.android.app.activity.ResetPassword;

public class AddCardForgotPasswordClickListener implements View.OnClickListener {

	public final AddCard addCard;


	public AddCardForgotPasswordClickListener(AddCard addCard) {
		this.addCard = addCard;
	}


	@Override
	public void onClick(View v) {
		if(addCard.loadTask!=null){
			addCard.loadTask.cancel(true);
			// The field is set to null so a second tap skips the cancel step.
			addCard.loadTask = null;
		}
		final EditText username = (EditText) addCard.findViewById(R.id.username);

		Intent intent = new Intent(addCard, addCard.getResources().getBoolean(R.bool.is_design1_enabled) ? ForgotPasswordActivityDesign1.class : ResetPassword.class);

		intent.putExtra("username", username.getText().toString());
		intent.putExtra("cardnumber", addCard.cardNumberEditText.getText().toString());
		addCard.startActivity(intent);

	}

}
