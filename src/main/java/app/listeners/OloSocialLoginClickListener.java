/*
 * Starts the Olo single sign-on screen from the social login screen, but only after the Olo
 * settings held in resources pass validation.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.util.AppUtil;

public class OloSocialLoginClickListener implements View.OnClickListener {
    public final SocialLogin login;

    public OloSocialLoginClickListener(SocialLogin socialLogin) {
        this.login = socialLogin;
    }

    @Override
    public void onClick(View v) {
        // On each click the configuration flag, logged-in URL, non-logged-in URL, redirect URI and
        // client id are read from resources and passed to validateOloUrl. A false result means the
        // click does nothing.
        if (AppUtil.validateOloUrl(this.login, true, this.login.getResources().getBoolean(R.bool.is_olo_configuration_enabled), this.login.getResources().getString(R.string.olo_loggedin_url), this.login.getResources().getString(R.string.olo_non_loggedin_url), this.login.getResources().getString(R.string.olo_redirect_uri), this.login.getResources().getString(R.string.olo_sso_client_id))) {
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing OloSSO instance forward instead of
            // stacking a new one.
            this.login.startActivity(new Intent(this.login, OloSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
