/*
 * Consumes every touch on its view: returning true marks each event handled, so the view's own
 * touch handling does not run.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.HomeScreen;

public class HomeScreenTouchConsumer implements View.OnTouchListener {
    public HomeScreenTouchConsumer(HomeScreen homeScreen) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
