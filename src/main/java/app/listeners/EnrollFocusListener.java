/*
 * Closes the enrollment form's date-of-birth and anniversary dialogs when focus moves, if they are
 * flagged as shown, and requests the soft keyboard for a field that gains focus.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;

public class EnrollFocusListener implements View.OnFocusChangeListener {
    public final Enroll enroll;

    public EnrollFocusListener(Enroll enroll) {
        this.enroll = enroll;
        }
    public void onFocusChange(View v,boolean hasFocus){
        // Dismissal runs on both gaining and losing focus, so a flagged date dialog is closed
        // whenever focus shifts.
        if(this.enroll.dateOfBirthDialogShown) {
            this.enroll.dismissDialog(R.id.dateOfBirth);
        }
        if(this.enroll.anniversaryDialogShown) {
            this.enroll.dismissDialog(R.id.anniversaryDate);
        }
		// Only gaining focus changes the soft input mode; losing focus keeps whatever mode is
		// already set.
		if(hasFocus) {
            this.enroll.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
        }
    }
}
