/*
 * Starts enrollment from the social-login screen. If an access token is saved, the cached social
 * profile fields are cleared first. Two boolean resources then choose the route: when reverse
 * enrollment and plastic cards are both on or both off, the activity enrolls directly; otherwise
 * it opens AddCard or Enroll.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.AddCard;
import com.jalvivio.client.android.app.activity.Enroll;
import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.util.AppUtil;

public class SocialLoginEnrollClickListener implements View.OnClickListener{
	public final SocialLogin socialLogin;

	public SocialLoginEnrollClickListener(SocialLogin socialLogin) {
		this.socialLogin = socialLogin;
	}

	@Override
	public void onClick(View v) {
		// Each profile key below is saved as null, while the access token itself is left in place.
		if(AppUtil.getStringToPrefs(socialLogin.getApplicationContext(), "user_AccessToken")!=null){
			AppUtil.saveStringToPrefs(socialLogin, "user_Email", null);
			AppUtil.saveStringToPrefs(socialLogin, "user_externalIdentifier", null);
			AppUtil.saveStringToPrefs(socialLogin, "user_FirstName", null);
			AppUtil.saveStringToPrefs(socialLogin, "user_Name", null);
			AppUtil.saveStringToPrefs(socialLogin, "user_Lastname", null);
			AppUtil.saveStringToPrefs(socialLogin, "user_Birthday", null);
			AppUtil.saveStringToPrefs(socialLogin, "user_Location", null);
			AppUtil.saveStringToPrefs(socialLogin, "user_Address", null);
		}
		if((socialLogin.getResources().getBoolean(R.bool.is_reverse_enroll_enabled) && socialLogin.getResources().getBoolean(R.bool.is_plastic_card_enabled)) || (!socialLogin.getResources().getBoolean(R.bool.is_reverse_enroll_enabled) && !socialLogin.getResources().getBoolean(R.bool.is_plastic_card_enabled))){
				SocialLogin.enrollUser(socialLogin);
		} else {
			// The two flags differ in this branch: reverse off with plastic on opens AddCard, and
			// reverse on with plastic off opens Enroll.
			if(!socialLogin.getResources().getBoolean(R.bool.is_reverse_enroll_enabled))
				socialLogin.startActivity(new Intent(socialLogin, AddCard.class));
			else if(!socialLogin.getResources().getBoolean(R.bool.is_plastic_card_enabled)){
				socialLogin.startActivity(new Intent(socialLogin, Enroll.class));
			}
		}

	}
}
