/*
 * Hides the first hint view of a RewardYourselfDesign1 screen as soon as it is touched.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class RewardYourselfFirstHintTouchListener implements View.OnTouchListener {
    private final RewardYourselfDesign1 design;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        design.firstHintView.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the view still gets its normal click and
        // scroll handling.
        return false;
    }

    public RewardYourselfFirstHintTouchListener(RewardYourselfDesign1 design) {
        this.design = design;
    }
}
