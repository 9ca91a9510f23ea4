/*
 * On click, opens a password reset screen from the switch screen, choosing
 * ForgotPasswordActivityDesign1 or ResetPassword by the is_design1_enabled boolean resource.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.ForgotPasswordActivityDesign1;
import com.jalvivio.client.android.app.activity.ResetPassword;
import com.jalvivio.client.android.app.activity.SwitchNewDesign1;

public class ForgotPasswordClickListener implements View.OnClickListener {
    public final SwitchNewDesign1 activity;

    public ForgotPasswordClickListener (SwitchNewDesign1 active) {
        this.activity = active;
    }

    @Override
    public void onClick(View v) {
        Intent forgotPassword = new Intent(activity, activity.getResources().getBoolean(R.bool.is_design1_enabled) ? ForgotPasswordActivityDesign1.class : ResetPassword.class);
        // The current username and card number text go along as the "username" and "cardnumber"
        // extras; empty fields are sent as empty strings, not left out.
        forgotPassword.putExtra("username", activity.usernameEditText.getText().toString());
        forgotPassword.putExtra("cardnumber", activity.cardNumberEditText.getText().toString());
        activity.startActivity(forgotPassword);

    }
}
