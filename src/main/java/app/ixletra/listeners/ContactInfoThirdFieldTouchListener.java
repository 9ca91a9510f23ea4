/*
 * Clears the phone error on any touch of the field, hiding the error text and restoring the normal
 * input background.
 */
package app.ixletra.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.ContactInfoActivity;

public class ContactInfoThirdFieldTouchListener implements View.OnTouchListener {

    private final ContactInfoActivity activity;

    public ContactInfoThirdFieldTouchListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.phoneErrorText.getVisibility() == View.VISIBLE) {
            activity.phoneErrorText.setVisibility(View.GONE);
            activity.phoneField.setBackgroundResource(R.drawable.register_input_field_bg_design1);
        }
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // the cursor as usual.
        return false;
    }
}
