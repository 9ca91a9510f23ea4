/*
 * Forwards every click to the static HomeActivity.handleClick, passing the activity this listener
 * was built with, so the click logic itself lives in HomeActivity.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;

public class HomeActivityClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeActivityClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HomeActivity.handleClick(this.activity);
    }
}
