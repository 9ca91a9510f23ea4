/*
 * Hides the switch screen's overlay on any touch of the attached view. It returns false so the
 * touch is not consumed and the view still handles it as usual.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.SwitchNewDesign1;

public class SwitchHideOnTouchListener implements View.OnTouchListener {
    public final SwitchNewDesign1 design;

    public SwitchHideOnTouchListener (SwitchNewDesign1 design) {
        this.design = design;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (design.overlayView.getVisibility() == View.VISIBLE) {
            design.overlayView.setVisibility(View.GONE);
        }

        return false;
    }

}
