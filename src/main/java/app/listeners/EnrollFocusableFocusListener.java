/*
 * Focus handler for Enroll fields: it closes any date dialog the shared flags mark as open; on
 * gaining focus it also makes the date-of-birth and anniversary fields focusable in touch mode
 * again and shows the soft keyboard.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollFocusableFocusListener implements View.OnFocusChangeListener {

    public final Enroll enroll;

    public EnrollFocusableFocusListener(Enroll enroll) {
        this.enroll = enroll;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (this.enroll.dateOfBirthDialogShowing) {
            this.enroll.dismissDialog(R.id.dateOfBirth);
        }
        if (this.enroll.anniversaryDialogShowing) {
            this.enroll.dismissDialog(R.id.anniversaryDate);
        }
        if (hasFocus) {
            // Restoring touch focusability lets a later tap on either date field take focus, so
            // focus-change listeners on those fields fire.
            this.enroll.dateOfBirthField.setFocusableInTouchMode(true);
            this.enroll.anniversaryField.setFocusableInTouchMode(true);
            this.enroll.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
