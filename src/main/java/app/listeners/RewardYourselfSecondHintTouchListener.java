/*
 * Hides the second hint view of a RewardYourselfDesign1 screen as soon as it is touched.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class RewardYourselfSecondHintTouchListener implements View.OnTouchListener {
    private final RewardYourselfDesign1 design;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        design.secondHintView.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the view underneath still reacts
        // normally.
        return false;
    }

    public RewardYourselfSecondHintTouchListener(RewardYourselfDesign1 design) {
        this.design = design;
    }
}
