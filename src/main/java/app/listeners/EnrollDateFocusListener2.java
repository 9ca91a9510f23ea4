/*
 * Focus listener for the enrollment form. On any focus change, gained or lost, it closes the
 * date-of-birth or anniversary dialog if one is flagged as shown. Only when the field gains focus
 * does it set the window to keep the soft keyboard visible.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollDateFocusListener2 implements View.OnFocusChangeListener {

    private final Enroll enroll;

    public EnrollDateFocusListener2(Enroll enroll) {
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
