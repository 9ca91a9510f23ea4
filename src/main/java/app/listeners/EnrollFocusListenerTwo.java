/*
 * Handles focus changes on an enrollment field by closing any open date-of-birth or anniversary
 * dialog, going by Enroll's shown flags. When focus is gained, it sets the window's soft input to
 * stay visible.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollFocusListenerTwo implements View.OnFocusChangeListener {

    private final Enroll enroll;

    public EnrollFocusListenerTwo(final Enroll enroll) {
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
        // A field that loses focus leaves the keyboard mode unchanged.
        if (hasFocus) {
            enroll.getWindow().setSoftInputMode(
                    LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
