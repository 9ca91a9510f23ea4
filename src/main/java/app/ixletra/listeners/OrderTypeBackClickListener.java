/*
 * Handles the back control on the order-type screen by resetting ODOrderTypeActivity's current
 * position to -1, clearing the home adapter and then showing the home screen.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.ixletra.activity.ODOrderTypeActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

public class OrderTypeBackClickListener implements View.OnClickListener {

    private final ODOrderTypeActivity activity;

    public OrderTypeBackClickListener(ODOrderTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ODOrderTypeActivity.setCurrentPosition(-1);
        HomeActivity.clearHomeAdapter();
        Utils.showHomeScreen(activity);
    }

}
