/*
 * Clears the confirm-email error state on touch: if the error text is visible, it is hidden and
 * the input's background is reset to the normal field drawable.
 */
package app.ixletra.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.ContactInfoActivity;

public class ContactInfoTouchListener implements View.OnTouchListener {
    public final ContactInfoActivity activity;

    public ContactInfoTouchListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.activity.confirmEmailErrorText.getVisibility() == View.VISIBLE) {
            this.activity.confirmEmailErrorText.setVisibility(View.GONE);
            this.activity.confirmEmailInput.setBackgroundResource(R.drawable.register_input_field_bg_design1);
        }
        // Returning false lets the touched view still handle the event normally, for example to
        // take focus.
        return false;
    }
}
