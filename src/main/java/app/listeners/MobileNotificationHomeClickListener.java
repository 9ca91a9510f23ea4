/*
 * Home button handler for MobileNotificationDesign1: resets DrawerActivity.currentPosition to -1,
 * then leaves navigation to AppUtil.navigateHomeScreen.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.MobileNotificationDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class MobileNotificationHomeClickListener implements View.OnClickListener {

    public final MobileNotificationDesign1 design;

    public MobileNotificationHomeClickListener(MobileNotificationDesign1 design) {
        this.design = design;
    }

    @Override
    public void onClick(View v) {
        // currentPosition is static, so the reset is seen class-wide, and it is done before
        // navigation begins.
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(design);
    }
}
