/*
 * Runs when the refer-a-friend success screen is done. Depending on which screen opened it, it
 * returns with CLEAR_TOP to the messages screen or to the home activity, and on every path it
 * finishes itself.
 */
package app.listeners;

import android.content.Intent;

import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.activity.ReferFriendSuccessScreen;

public class ReferFriendSuccessRunnable implements Runnable {

    public final ReferFriendSuccessScreen screen;

    public ReferFriendSuccessRunnable(ReferFriendSuccessScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {

        // Any other fromScreen value starts nothing, and the screen only finishes.
        if (screen.fromScreen.equals("survey")) {
            Intent intent = new Intent(screen,MyMessageActivityDesign1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            screen.startActivity(intent);
        } else if(screen.fromScreen.equals("surveyDashboard")){
            // The home activity is reached through an action string built from the package name
            // rather than through a class.
            Intent intent = new Intent(screen.getPackageName() + ".HomeActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            screen.startActivity(intent);
        }
        screen.finish();
    }
}
