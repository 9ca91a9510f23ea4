/*
 * Opens a social login flow from the social login screen. It uses the multi-SSO screen when that
 * is configured, and otherwise the embedded browser when the URL passes validation.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.EmbeddedBrowser;
import com.jalvivio.client.android.app.activity.MultiSSO;
import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.activity.URLValidation;

public class SocialLoginClickListener implements View.OnClickListener {
    public final SocialLogin login;

    public SocialLoginClickListener(SocialLogin socialLogin) {
        this.login = socialLogin;
    }

    @Override
    public void onClick(View v) {
        URLValidation urlValidation = new URLValidation(this.login);
        // The multi-SSO setting wins: when it is true, validateUrl is not called, even though the
        // validator has already been created.
        if (this.login.getResources().getBoolean(R.bool.is_multisso_configured)) {
            this.login.startActivity(new Intent(this.login, MultiSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else if (urlValidation.validateUrl()) {
            // FLAG_ACTIVITY_REORDER_TO_FRONT reuses a running instance of the target activity
            // instead of starting a new one.
            this.login.startActivity(new Intent(this.login, EmbeddedBrowser.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
