/*
 * On any focus change in an Enroll field, closes the date-of-birth and anniversary dialogs when
 * their flags say they are shown. When the field gains focus, it also asks the window to keep the
 * soft keyboard visible.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollDateFocusListener3 implements View.OnFocusChangeListener {
    private final Enroll enroll;

    public EnrollDateFocusListener3(Enroll enroll) {
        this.enroll = enroll;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The flags guard each dismissal, because dismissDialog throws for a dialog id that was
        // never shown.
        if (enroll.dateOfBirthDialogShown) {
            enroll.dismissDialog(R.id.dateOfBirth);
        }

        if (enroll.anniversaryDialogShown) {
            enroll.dismissDialog(R.id.anniversaryDate);
        }

        if (hasFocus) {
            enroll.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
