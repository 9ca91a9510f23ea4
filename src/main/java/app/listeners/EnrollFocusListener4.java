/*
 * On any focus change in an enrollment field, closes the date-of-birth and anniversary date
 * dialogs when the Enroll activity flags them as shown. It then forces the soft keyboard visible
 * if the field has just gained focus.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollFocusListener4 implements View.OnFocusChangeListener {
    private final Enroll enroll;

    public EnrollFocusListener4(final Enroll enroll) {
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
        // Losing focus leaves the soft input mode as it was.
        if (hasFocus) {
            enroll.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
