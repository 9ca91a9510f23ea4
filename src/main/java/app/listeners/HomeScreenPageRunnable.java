/*
 * Jumps the home screen's view pager straight to item 3000, with smooth scrolling off so the
 * change is immediate.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.HomeScreen;

public class HomeScreenPageRunnable implements Runnable {
    public final HomeScreen screen;

    public HomeScreenPageRunnable(HomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {

        this.screen.viewPager.setCurrentItem(3000, false);
    }
}
