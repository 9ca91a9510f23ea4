package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.QrCheckinDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

/**
 * Home button on the QR check-in screen.
 */
public class QrCheckinHomeListener implements View.OnClickListener {

    public final QrCheckinDesign1 screen;

    /**
     * Instantiates a new qr checkin home listener.
     *
     * @param screen
     *            the screen
     */
    public QrCheckinHomeListener(QrCheckinDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Clear the drawer's current selection
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(screen);
    }

}
