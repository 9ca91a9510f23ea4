/*
 * Click handler on the SSO screen that opens either the multi-SSO screen or an embedded browser,
 * chosen by a boolean resource.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.EmbeddedBrowser;
import com.jalvivio.client.android.app.activity.MultiSSO;
import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.activity.URLValidation;

public class OloSsoBrowserListener implements View.OnClickListener {

    public final OloSSO sso;

    /**
     * Instantiates a new olo sso browser listener.
     *
     * @param sso
     *            the sso
     */
    public OloSsoBrowserListener(OloSSO sso) {
        this.sso = sso;
    }

    @Override
    public void onClick(View view) {

        URLValidation url = new URLValidation(sso);

        // When is_multisso_configured is true the URL check is skipped entirely; otherwise the
        // browser opens only if validateUrl() returns true, and a false result does nothing.
        if (sso.getResources().getBoolean(R.bool.is_multisso_configured)) {
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity to
            // the top of the task instead of creating another one.
            sso.startActivity(new Intent(sso, MultiSSO.class)
                            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else {
            if (url.validateUrl()) {
                sso.startActivity(new Intent(sso, EmbeddedBrowser.class)
                                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        }

    }

}
