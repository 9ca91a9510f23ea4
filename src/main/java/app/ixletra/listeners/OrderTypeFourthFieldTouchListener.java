/*
 * Clears the special-instructions error on any touch of the field, hiding the error text and
 * restoring the normal input background.
 */
package app.ixletra.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.ODOrderTypeActivity;

public class OrderTypeFourthFieldTouchListener implements View.OnTouchListener {

    private final ODOrderTypeActivity activity;

    public OrderTypeFourthFieldTouchListener(ODOrderTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.specialErrorText.getVisibility() == View.VISIBLE) {
            activity.specialErrorText.setVisibility(View.GONE);
            activity.specialInstructionsField.setBackgroundResource(R.drawable.register_input_field_bg_design1);
        }
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // the cursor as usual.
        return false;
    }
}
