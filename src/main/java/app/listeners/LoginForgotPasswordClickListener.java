/*
 * Opens the password-reset screen from the login activity, passing whatever is typed in
 * R.id.username as the "username" extra. The useDesign1 flag picks ForgotPasswordActivityDesign1
 * or ResetPassword as the target.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.ForgotPasswordActivityDesign1;
import com.jalvivio.client.android.app.activity.LoginActivity;
import com.jalvivio.client.android.app.activity.ResetPassword;

public class LoginForgotPasswordClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    public LoginForgotPasswordClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The button is made unclickable first, so further taps during the switch do not start the
        // screen again.
        activity.forgotPasswordButton.setClickable(false);

        // A pending login is cancelled, with interruption allowed, and its reference is cleared,
        // so nothing later treats it as still running.
        if (activity.loginTask != null) {
            activity.loginTask.cancel(true);
            activity.loginTask = null;
        }

        Intent resetPwdIntent;
        if (activity.useDesign1) {
            resetPwdIntent = new Intent(activity,
                    ForgotPasswordActivityDesign1.class);
            String username = ((EditText) activity.findViewById(R.id.username))
                    .getText().toString();
            resetPwdIntent.putExtra("username", username);
        } else {
            resetPwdIntent = new Intent(activity, ResetPassword.class);
            String username = ((EditText) activity.findViewById(R.id.username))
                    .getText().toString();
            resetPwdIntent.putExtra("username", username);
        }
        // An empty username field still sends the extra, as an empty string.
        activity.startActivity(resetPwdIntent);
    }
}
