/*
 * Toggles whether the new-password field is readable: an unchecked box masks it with
 * PasswordTransformationMethod, and a checked box shows plain text.
 */
package app.listeners;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.jalvivio.client.android.app.activity.SecurityPageActivity;

public class SecurityPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
    public final SecurityPageActivity activity;

    public SecurityPasswordVisibilityListener (SecurityPageActivity active) {
        this.activity = active;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!isChecked) {

            activity.newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // After the method changes, the cursor is placed after the last character, so further
            // typing appends; an empty field gets position 0.
            activity.newPasswordField.setSelection(activity.newPasswordField.length());

        }else{

            // In the checked state the stored text is unchanged; only its display changes from
            // dots to the actual characters.
            activity.newPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.newPasswordField.setSelection(activity.newPasswordField.length());

        }
    }
}
