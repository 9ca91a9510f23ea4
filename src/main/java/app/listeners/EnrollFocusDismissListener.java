/*
 * On any focus change of an enroll-screen field, dismisses the birth date and anniversary dialogs
 * whose shown flags are set. When the field gains focus, it also forces the soft keyboard to stay
 * visible.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollFocusDismissListener implements View.OnFocusChangeListener {
    public final Enroll enroll;

    public EnrollFocusDismissListener(Enroll enroll) {
        this.enroll = enroll;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The flags are only read here, never reset, so they keep their values after the
        // dismissals.
        if (enroll.birthDateDialogShown) {
            enroll.dismissDialog(R.id.dateOfBirth);
        }
        if (enroll.anniversaryDialogShown) {
            enroll.dismissDialog(R.id.anniversaryDate);
        }
        if (hasFocus) {
            enroll.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
