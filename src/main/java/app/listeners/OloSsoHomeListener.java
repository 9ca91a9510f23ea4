/*
 * Click handler on the SSO screen that returns to the Home activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.Home;
import com.jalvivio.client.android.app.activity.OloSSO;

public class OloSsoHomeListener implements View.OnClickListener {

    public final OloSSO sso;

    /**
     * Instantiates a new olo sso home listener.
     *
     * @param sso
     *            the sso
     */
    public OloSsoHomeListener(OloSSO sso) {
        this.sso = sso;
    }

    @Override
    public void onClick(View view) {

        // FLAG_ACTIVITY_REORDER_TO_FRONT moves a Home instance already in the task to the top
        // instead of stacking a new one.
        sso.startActivity(new Intent(sso, Home.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

    }

}
