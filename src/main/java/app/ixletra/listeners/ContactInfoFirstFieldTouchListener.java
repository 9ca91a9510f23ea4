/*
 * Clears the first-name error on any touch of the field, hiding the error text and restoring the
 * normal input background.
 */
package app.ixletra.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.ContactInfoActivity;

public class ContactInfoFirstFieldTouchListener implements View.OnTouchListener {


    private final ContactInfoActivity activity;

    public ContactInfoFirstFieldTouchListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.firstNameErrorText.getVisibility() == View.VISIBLE) {
            activity.firstNameErrorText.setVisibility(View.GONE);
            activity.firstNameInput.setBackgroundResource(R.drawable.register_input_field_bg_design1);
        }
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // the cursor as usual.
        return false;
    }
}
