/*
 * Closes whichever of the enrollment screen's date-of-birth and anniversary dialogs is flagged as
 * shown, on every focus change of the bound field. The two checks are independent, so both dialogs
 * can close in one call. Gaining focus also sets the window to keep the soft keyboard visible.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollInputFocusListener implements View.OnFocusChangeListener {

    private final Enroll enroll;

    public EnrollInputFocusListener(Enroll enroll) {
        this.enroll = enroll;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (this.enroll.dateOfBirthDialogShown) {
            this.enroll.dismissDialog(R.id.dateOfBirth);
        }
        if (this.enroll.anniversaryDialogShown) {
            this.enroll.dismissDialog(R.id.anniversaryDate);
        }
        if (hasFocus) {
            this.enroll.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
