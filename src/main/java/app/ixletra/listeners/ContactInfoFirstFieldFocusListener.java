/*
 * Clears the first-name error whenever the field's focus changes, hiding the error text and
 * restoring the normal input background.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.ContactInfoActivity;

public class ContactInfoFirstFieldFocusListener implements View.OnFocusChangeListener {


    private final ContactInfoActivity activity;

    public ContactInfoFirstFieldFocusListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is not checked, so gaining and losing focus both reset the field; when no error
        // is showing nothing changes.
        if (activity.firstNameErrorText.getVisibility() == View.VISIBLE) {
            activity.firstNameErrorText.setVisibility(View.GONE);
            activity.firstNameInput.setBackgroundResource(R.drawable.register_input_field_bg_design1);
        }
    }
}
