/*
 * Opens the locations list from the social login screen on click. The reorder-to-front flag reuses
 * an existing list activity and moves it to the top.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.activity.SocialLogin;

public class SocialLoginLocationsClickListener implements View.OnClickListener {
    private final SocialLogin socialLogin;

    public SocialLoginLocationsClickListener(SocialLogin socialLogin) {
        this.socialLogin = socialLogin;
    }

    @Override
    public void onClick(View view) {
        socialLogin.startActivity(new Intent(socialLogin, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
