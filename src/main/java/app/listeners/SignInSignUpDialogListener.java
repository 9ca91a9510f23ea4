/*
 * Dialog click listener for the sign-in/sign-up screen that closes the dialog on the OK button and
 * ignores other buttons; the owner passed to the constructor is not kept.
 */
package app.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SignInSignUpActivityDesign1.SignInSignUpDialogOwner;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class SignInSignUpDialogListener implements DialogClickListner {

    public SignInSignUpDialogListener(SignInSignUpDialogOwner owner) {
    }

    @Override
    public void onClick(int buttonId, Dialog dialog, String dialogType) {
        if (buttonId == R.id.okButton) {
            dialog.dismiss();
        }
    }
}
