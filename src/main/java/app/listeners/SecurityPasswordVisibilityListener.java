package app.listeners;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.jalvivio.client.android.app.activity.SecurityPageActivity;

/**
 * Shows the password in plain text while checked and masks it when unchecked.
 */
public class SecurityPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
    public final SecurityPageActivity activity;

    public SecurityPasswordVisibilityListener (SecurityPageActivity active) {
        this.activity = active;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!isChecked) {

            activity.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Changing the transformation resets the cursor, so it is put back at the end of the
            // text.
            activity.passwordEditText.setSelection(activity.passwordEditText.length());

        }else{

            activity.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.passwordEditText.setSelection(activity.passwordEditText.length());

        }
    }
}
