/*
 * Leaves the QR screen for a web screen. It first saves null under "dash_index". It then opens
 * MultiSSO when is_multisso_configured is set; otherwise it opens EmbeddedBrowser, but only when
 * URLValidation.validateUrl() returns true.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.EmbeddedBrowser;
import com.jalvivio.client.android.app.activity.MultiSSO;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.activity.URLValidation;
import com.jalvivio.client.android.app.util.AppUtil;

public class QRScreenClickListener implements View.OnClickListener {

    private final QRScreen screen;

    public QRScreenClickListener(final QRScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // This write happens before any check, so it takes place even when no screen ends up
        // opening.
        AppUtil.saveStringToPrefs(screen, "dash_index", null);
        URLValidation urlvalidation = new URLValidation(screen);
        if (screen.getResources().getBoolean(R.bool.is_multisso_configured)) {
            screen.startActivity(new Intent(screen, MultiSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else {
            if (urlvalidation.validateUrl()) {
                // REORDER_TO_FRONT brings an existing instance of the target to the front rather
                // than stacking a new one.
                screen.startActivity(new Intent(screen, EmbeddedBrowser.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        }
    }
}
