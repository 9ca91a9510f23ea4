/*
 * Starts the RewardYourself activity from the QR screen with reorder-to-front, so a running
 * instance is brought forward instead of a second one being created on top.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.activity.RewardYourself;

public class RewardYourselfClickListener implements View.OnClickListener {
    private final QRScreen screen;

    @Override
    public void onClick(View v) {
        //  Reward Yourself
        screen.startActivity(new Intent(screen,
                RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    public RewardYourselfClickListener(QRScreen screen) {
        this.screen = screen;
    }
}
