/*
 * Sends the user from the QR screen back to the home activity when the home control is tapped,
 * choosing the route from the screen's theme flags.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.Home;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.util.AppUtil;

public class QRScreenHomeClickListener implements View.OnClickListener {
    /**
     * The flags are read on each click, and the screen is the context used to navigate.
     */
    private final QRScreen screen;

    public QRScreenHomeClickListener(QRScreen qrScreen) {
        this.screen = qrScreen;
    }

    @Override
    public void onClick(View v) {
        // The drawer and online-ordering themes share one home route; other themes reorder Home to
        // the front.
        if (this.screen.navigationDrawerEnabled || this.screen.design1Enabled) {
            AppUtil.navigateHomeScreen(screen);
        } else {
            // If a Home instance is already in the task, it is brought forward instead of stacking
            // a new copy; otherwise a new one starts.
            screen.startActivity(new Intent(screen, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
