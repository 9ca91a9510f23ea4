/*
 * When an enrollment field's focus changes, dismisses whichever of the date-of-birth and
 * anniversary dialogs Enroll marks as shown. If the field has gained focus, it also asks the
 * window to always show the soft keyboard.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollFocusListenerThree implements View.OnFocusChangeListener {

    private final Enroll enroll;

    public EnrollFocusListenerThree(final Enroll enroll) {
        this.enroll = enroll;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (enroll.dateOfBirthDialogShown) {
            enroll.dismissDialog(R.id.dateOfBirth);
        }
        if (enroll.anniversaryDialogShown) {
            enroll.dismissDialog(R.id.anniversaryDate);
        }

        // On focus loss the window's soft input mode is not touched.
        if (hasFocus) {
            enroll.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
