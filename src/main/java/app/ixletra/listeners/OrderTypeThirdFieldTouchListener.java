/*
 * Clears the zip code error on any touch of the field, hiding the error text and restoring the
 * normal input background.
 */
package app.ixletra.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.ODOrderTypeActivity;

public class OrderTypeThirdFieldTouchListener implements View.OnTouchListener {

    private final ODOrderTypeActivity activity;

    public OrderTypeThirdFieldTouchListener(ODOrderTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.zipcodeErrorText.getVisibility() == View.VISIBLE) {
            activity.zipcodeErrorText.setVisibility(View.GONE);
            activity.zipcodeField.setBackgroundResource(R.drawable.register_input_field_bg_design1);
        }
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // the cursor as usual.
        return false;
    }
}
