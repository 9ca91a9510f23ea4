/*
 * Click handler on the SSO screen that opens the RewardYourself activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.activity.RewardYourself;

public class OloSsoRewardListener implements View.OnClickListener {

    public final OloSSO sso;

    /**
     * Instantiates a new olo sso reward listener.
     *
     * @param sso
     *            the sso
     */
    public OloSsoRewardListener(OloSSO sso) {
        this.sso = sso;
    }

    @Override
    public void onClick(View view) {
        // FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing RewardYourself instance to the top of
        // the task instead of creating a new one.
        sso.startActivity(new Intent(sso, RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
