/*
 * Touch handler that hides SwitchNewDesign1's popupView when the attached view is touched while
 * the popup is visible.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.SwitchNewDesign1;

public class SwitchNewTouchListener implements View.OnTouchListener {

    public final SwitchNewDesign1 design;

    public SwitchNewTouchListener(SwitchNewDesign1 design) {
        this.design = design;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (design.popupView.getVisibility() == View.VISIBLE) {
            design.popupView.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
