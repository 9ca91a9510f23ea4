/*
 * Opens the OloSSO screen from the QR screen, but only when AppUtil.validateOloUrl approves the
 * Olo settings read from resources. Those settings are the enable flag, the logged-in and
 * non-logged-in URLs, the redirect URI and the client id.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.util.AppUtil;

public class QRScreenOloClickListener implements View.OnClickListener {

    private final QRScreen screen;

    public QRScreenOloClickListener(final QRScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        if (AppUtil.validateOloUrl(screen,
                true,
                screen.getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                screen.getResources().getString(R.string.olo_loggedin_url),
                screen.getResources().getString(R.string.olo_non_loggedin_url),
                screen.getResources().getString(R.string.olo_redirect_uri),
                screen.getResources().getString(R.string.olo_sso_client_id))) {
            // If validation fails, the click starts nothing. REORDER_TO_FRONT brings an existing
            // OloSSO forward instead of adding another to the task.
            Intent intent = new Intent(screen, OloSSO.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            screen.startActivity(intent);
        }
    }
}
