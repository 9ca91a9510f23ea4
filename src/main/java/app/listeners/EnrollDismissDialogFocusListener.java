/*
 * Focus handler for ordinary Enroll fields: it closes whichever date dialog the shared flags mark
 * as showing and, on gaining focus, forces the soft keyboard visible for text entry.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollDismissDialogFocusListener implements View.OnFocusChangeListener {

    public final Enroll enroll;

    public EnrollDismissDialogFocusListener(Enroll enroll) {
        this.enroll = enroll;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both focus gain and loss, and leaves both showing flags unchanged.
        if (this.enroll.dateOfBirthDialogShowing) {
            this.enroll.dismissDialog(R.id.dateOfBirth);
        }
        if (this.enroll.anniversaryDialogShowing) {
            this.enroll.dismissDialog(R.id.anniversaryDate);
        }
        if (hasFocus) {
            // The keyboard mode is switched only on gain, the opposite of the date-of-birth field,
            // which hides it.
            this.enroll.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
