/*
 * Focus handler for the Enroll date-of-birth field: it marks the date-of-birth dialog as showing
 * and closes an open anniversary dialog; on gaining focus it also hides the soft keyboard and
 * opens the date-of-birth picker.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollDateOfBirthFocusListener implements View.OnFocusChangeListener {

    public final Enroll enroll;

    public EnrollDateOfBirthFocusListener(Enroll enroll) {
        this.enroll = enroll;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The flag is set on both gain and loss of focus, before hasFocus is checked.
        this.enroll.dateOfBirthDialogShowing = true;
        if (this.enroll.anniversaryDialogShowing) {
            this.enroll.dismissDialog(R.id.anniversaryDate);
        }
        // Reset after the dismiss, so the anniversary flag matches the dialog just closed.
        this.enroll.anniversaryDialogShowing = false;
        if (hasFocus) {
            this.enroll.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            this.enroll.showDialog(R.id.dateOfBirth);
        }
    }
}
