/*
 * Starts a login from the social-login screen. The fromfb preference chooses whether credentials
 * come from the Facebook fields or the typed fields. A LoginTask then runs with them, after
 * loginInProgress is set, and onLoginStarted is called.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.util.AppUtil;

public class SocialLoginSignInClickListener implements View.OnClickListener{
	public final SocialLogin socialLogin;

	public SocialLoginSignInClickListener(SocialLogin socialLogin) {
		this.socialLogin = socialLogin;
	}

	@Override
	public void onClick(View v) {
		boolean fromfb = AppUtil.getBoolToPrefs(socialLogin.getApplicationContext(), "fromfb");
		GuestAuthenticationFields guestAuthenticationFields;
		if(fromfb){
			guestAuthenticationFields = SocialLogin.getFacebookFields(socialLogin);
			// Both branches differ only in how the fields are built; the flag is set before the
			// task starts, and onLoginStarted runs after it.
			socialLogin.loginInProgress = true;
			socialLogin.loginTask = socialLogin.new LoginTask(guestAuthenticationFields).execute();	
		}
		else{
			guestAuthenticationFields = SocialLogin.getTypedCredentialFields(socialLogin);
			socialLogin.loginInProgress = true;
			socialLogin.loginTask = socialLogin.new LoginTask(guestAuthenticationFields).execute();	
		}
		SocialLogin.onLoginStarted(socialLogin);
	}

}
