/*
 * Clears the phone error whenever the field's focus changes, hiding the error text and restoring
 * the normal input background.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.ContactInfoActivity;

public class ContactInfoThirdFieldFocusListener implements View.OnFocusChangeListener {

    private final ContactInfoActivity activity;

    public ContactInfoThirdFieldFocusListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is ignored, so gaining and losing focus both reset the field; without a visible
        // error nothing changes.
        if (activity.phoneErrorText.getVisibility() == View.VISIBLE) {
            activity.phoneErrorText.setVisibility(View.GONE);
            activity.phoneField.setBackgroundResource(R.drawable.register_input_field_bg_design1);
        }
    }
}
