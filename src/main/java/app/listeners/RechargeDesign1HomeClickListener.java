/*
 * Home button handler for RechargeActivityDesign1: sets the static DrawerActivity.currentPosition
 * to -1, then calls AppUtil.navigateHomeScreen.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.RechargeActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class RechargeDesign1HomeClickListener implements View.OnClickListener {

    public final RechargeActivityDesign1 design;

    public RechargeDesign1HomeClickListener(RechargeActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onClick(View v) {
        // The reset happens before navigation starts, and because the field is static it is seen
        // class-wide.
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(design);
    }
}
