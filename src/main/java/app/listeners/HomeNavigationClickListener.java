/*
 * Leaves the messages screen for the home screen. It resets the shared static
 * DrawerActivity.currentPosition to -1, asks AppUtil to navigate home, and then finishes this
 * activity.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class HomeNavigationClickListener implements View.OnClickListener {
    private final MyMessageActivityDesign1 design;

    public HomeNavigationClickListener(MyMessageActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onClick(View v) {
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(design);
        // Finishing after the navigation call removes the messages screen from the back stack, so
        // Back from home does not return to it.
        design.finish();
    }
}
