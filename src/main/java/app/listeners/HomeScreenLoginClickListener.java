/*
 * Click handler that opens LoginActivity from HomeScreen with an explicit intent carrying no
 * extras or flags.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.HomeScreen;
import com.jalvivio.client.android.app.activity.LoginActivity;

public class HomeScreenLoginClickListener implements View.OnClickListener {

    public final HomeScreen screen;

    public HomeScreenLoginClickListener(HomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(screen, LoginActivity.class);
        screen.startActivity(intent);
    }
}
