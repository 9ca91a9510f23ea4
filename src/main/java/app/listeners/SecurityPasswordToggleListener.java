/*
 * Shows or masks the confirm-password text as its checkbox changes: checked shows plain text,
 * unchecked shows password dots.
 */
package app.listeners;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.jalvivio.client.android.app.activity.SecurityPageActivity;

public class SecurityPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SecurityPageActivity activity;

    public SecurityPasswordToggleListener(SecurityPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {

            activity.confirmPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Swapping the transformation method can move the cursor, so it is put back at the
            // end. For a 6-character entry, the selection goes to index 6.
            activity.confirmPasswordField.setSelection(activity.confirmPasswordField.length());

        } else {

            // HideReturnsTransformationMethod shows the characters as typed, so the password
            // becomes readable while the box is checked.
            activity.confirmPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.confirmPasswordField.setSelection(activity.confirmPasswordField.length());

        }
    }
}
