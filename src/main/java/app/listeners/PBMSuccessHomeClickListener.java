/*
 * Home tap handler for the PBM success screen; it clears the static drawer position to -1 before
 * navigating home, just as the My Account home handler does.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.PBMSuccessActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class PBMSuccessHomeClickListener implements View.OnClickListener {

    public final PBMSuccessActivity activity;

    public PBMSuccessHomeClickListener(PBMSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(activity);
    }
}
