/*
 * Hides the design screen's popup on any touch while the popup is visible.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.SwitchNewDesign1;

public class SwitchDesignTouchListener implements View.OnTouchListener {
    public final SwitchNewDesign1 design;

    public SwitchDesignTouchListener(SwitchNewDesign1 switchNewDesign1) {
        this.design = switchNewDesign1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.design.popupView.getVisibility() == View.VISIBLE) {
            this.design.popupView.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it, for
        // example a tap on a control under the popup.
        return false;
    }
}
