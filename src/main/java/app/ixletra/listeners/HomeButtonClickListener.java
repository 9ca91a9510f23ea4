/*
 * Handles the home button by disabling it and starting the next screen. When the basket is
 * enabled, this is the basket screen with three flag extras; otherwise it is one of two message
 * screens, chosen by the design flag.
 */
package app.ixletra.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.Messages;
import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.ixletra.activity.BasketActivity;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

public class HomeButtonClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeButtonClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button is made unclickable and disabled before the next activity starts, so repeated
        // taps cannot launch it twice; nothing here turns it back on.
        this.activity.homeButton.setClickable(false);
        this.activity.homeButton.setEnabled(false);
        if (this.activity.basketEnabled) {
            this.activity.intent = new Intent(this.activity, BasketActivity.class);
            // Before the basket opens, the saved flag saying the home screen is available is set
            // to false.
            Utils.saveIsHomeScreenAvailable(false);
            this.activity.intent = new Intent(this.activity, BasketActivity.class);
            this.activity.intent.putExtra("IsDashBoardScreenBasket", true);
            this.activity.intent.putExtra("DoesShowHomeScreenArg", true);
            this.activity.intent.putExtra("isClickedBasket", true);
        } else {
            this.activity.intent = this.activity.isDesignOneEnabled ? new Intent(this.activity, MyMessageActivityDesign1.class) : new Intent(this.activity, Messages.class);
        }
        this.activity.startActivity(this.activity.intent);
    }
}
