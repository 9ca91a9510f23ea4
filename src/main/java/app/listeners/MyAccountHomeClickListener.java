/*
 * Home tap handler for My Account that resets the shared drawer selection to -1 and navigates to
 * the home screen.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class MyAccountHomeClickListener implements View.OnClickListener {

    public final MyAccountActivityDesign1 activity;

    public MyAccountHomeClickListener(MyAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The static position is reset before navigating, so the shared drawer state already holds
        // -1 when home opens.
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(activity);
    }
}
