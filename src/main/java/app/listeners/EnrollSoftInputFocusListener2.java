/*
 * Whenever an Enroll field gains or loses focus, closes whichever of the date-of-birth and
 * anniversary dialogs its flag marks as shown. When the field gains focus, it also sets the window
 * to keep the soft keyboard visible.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollSoftInputFocusListener2 implements View.OnFocusChangeListener {
    private final Enroll enroll;

    public EnrollSoftInputFocusListener2(Enroll enroll) {
        this.enroll = enroll;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each dismissal is guarded by its flag, since dismissDialog throws for an id that was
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
