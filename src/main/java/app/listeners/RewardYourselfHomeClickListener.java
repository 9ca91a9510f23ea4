/*
 * Home button handler for RewardYourselfDesign1: sets the static DrawerActivity.currentPosition to
 * -1, then calls AppUtil.navigateHomeScreen.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class RewardYourselfHomeClickListener implements View.OnClickListener {

    public final RewardYourselfDesign1 design;

    public RewardYourselfHomeClickListener(RewardYourselfDesign1 design) {
        this.design = design;
    }

    @Override
    public void onClick(View v) {
        // Reset before navigation so the new value is already in place when the home screen is
        // reached.
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(design);
    }
}
