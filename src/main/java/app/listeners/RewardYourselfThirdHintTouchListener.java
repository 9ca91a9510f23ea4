/*
 * Hides the third hint view of a RewardYourselfDesign1 screen as soon as it is touched.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;

public class RewardYourselfThirdHintTouchListener implements View.OnTouchListener {
    private final RewardYourselfDesign1 design;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        design.thirdHintView.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so normal view handling still runs after
        // the hint is hidden.
        return false;
    }

    public RewardYourselfThirdHintTouchListener(RewardYourselfDesign1 design) {
        this.design = design;
    }
}
