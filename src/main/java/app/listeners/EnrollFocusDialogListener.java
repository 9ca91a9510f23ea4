/*
 * On any focus change in the enrollment form, dismisses each date dialog flagged as showing, and
 * asks for the soft keyboard when a field gains focus.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollFocusDialogListener implements View.OnFocusChangeListener {
    public final Enroll enroll;

    public EnrollFocusDialogListener(Enroll enrollActivity) {
        this.enroll = enrollActivity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Each dismissDialog call is gated by the activity's shown flag for that dialog id.
        if(this.enroll.dateOfBirthDialogShown) {
            this.enroll.dismissDialog(R.id.dateOfBirth);
        }
        if(this.enroll.anniversaryDialogShown) {
            this.enroll.dismissDialog(R.id.anniversaryDate);
        }
		// SOFT_INPUT_STATE_ALWAYS_VISIBLE makes the keyboard show when the window gets input
		// focus; losing focus leaves the mode unchanged.
		if(hasFocus) {
            this.enroll.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
        }
    }

}
