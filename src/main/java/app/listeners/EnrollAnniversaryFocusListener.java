/*
 * Runs on each focus change of the anniversary field. It sets the anniversary flag, dismisses the
 * birth date dialog if its flag is set, clears that flag and opens the anniversary date dialog.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollAnniversaryFocusListener implements View.OnFocusChangeListener {
    public final Enroll enroll;

    public EnrollAnniversaryFocusListener(Enroll enroll) {
        this.enroll = enroll;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        enroll.anniversaryDialogShown = true;
        if (enroll.birthDateDialogShown) {
            enroll.dismissDialog(R.id.dateOfBirth);
        }
        enroll.birthDateDialogShown = false;
        enroll.showDialog(R.id.anniversaryDate);
        // The dialog opens on focus loss as well as gain; only on gaining focus is the soft
        // keyboard forced hidden.
        if (hasFocus) {
            enroll.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
