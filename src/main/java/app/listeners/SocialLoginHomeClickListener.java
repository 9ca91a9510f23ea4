/*
 * Sends the social login screen home, choosing the target from a boolean resource. When the
 * order-takeout drawer flag is true, it starts an implicit intent whose action is the app's
 * package name plus .HomeActivity, with two boolean extras set to true. Otherwise it brings the
 * Home activity to the front.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Home;
import com.jalvivio.client.android.app.activity.SocialLogin;

public class SocialLoginHomeClickListener implements View.OnClickListener {
    private final SocialLogin socialLogin;

    public SocialLoginHomeClickListener(SocialLogin socialLogin) {
        this.socialLogin = socialLogin;
    }

    @Override
    public void onClick(View view) {
        if (this.socialLogin.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
            Intent homeIntent = new Intent(this.socialLogin.getPackageName() + ".HomeActivity");
            homeIntent.putExtra("IsNeedToClearAdapterObject", true);
            homeIntent.putExtra("clearStoreInfoCountDown", true);
            this.socialLogin.startActivity(homeIntent);
        } else {
            this.socialLogin.startActivity(new Intent(this.socialLogin, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
