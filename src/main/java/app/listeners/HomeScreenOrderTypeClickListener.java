/*
 * Click handler on HomeScreen that starts the order-type screen by action string instead of by
 * class.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.HomeScreen;

public class HomeScreenOrderTypeClickListener implements View.OnClickListener {

    public final HomeScreen screen;

    public HomeScreenOrderTypeClickListener(HomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        new Intent();
        // implicit intent whose action is the package name plus ".ODOrderTypeActivity"
        Intent intent = new Intent(screen.getPackageName() + ".ODOrderTypeActivity");
        // startActivity throws ActivityNotFoundException if no activity declares an intent filter
        // for this action.
        screen.startActivity(intent);
    }
}
