/*
 * Leaves the social login screen for password reset. It cancels and drops any running login task,
 * then starts ResetPassword with the username field's text in the "username" extra.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.ResetPassword;
import com.jalvivio.client.android.app.activity.SocialLogin;

public class ResetPasswordClickListener implements View.OnClickListener{
    public final SocialLogin login;

    public ResetPasswordClickListener(SocialLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // Cancelling with interruption allowed, then nulling the field, means a login still in
        // progress is not left pointing at this screen's state.
        if (login.loginTask != null) {
            login.loginTask.cancel(true);
            login.loginTask = null;
        }
        EditText editText = login.findViewById(R.id.username);
        Intent intent = new Intent(login, ResetPassword.class);
        intent.putExtra("username", editText.getText().toString());
        login.startActivity(intent);
    }
}
