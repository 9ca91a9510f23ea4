/*
 * Sends the QR screen's user home. When the navigation drawer or design1 layout is enabled, it
 * defers to AppUtil.navigateHomeScreen; otherwise it starts the Home activity with a plain intent.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.Home;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.util.AppUtil;

public class QrScreenHomeClickListener implements View.OnClickListener {
    public final QRScreen screen;

    public QrScreenHomeClickListener(QRScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.navigationDrawerEnabled || screen.design1Enabled) {
            AppUtil.navigateHomeScreen(screen);
        } else {
            Intent homeScreenIntent = new Intent(screen, Home.class);
            screen.startActivity(homeScreenIntent);
        }
    }
}
