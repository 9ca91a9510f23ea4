package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.QRScreen;

/**
 * Closes the QR screen and returns to the screen that opened it.
 */
public class QRScreenBackClickListener implements View.OnClickListener {

    private final QRScreen screen;

    public QRScreenBackClickListener(QRScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.finish();
    }
}
