/*
 * Opens the sign-up activity's infoDialog each time the attached view is clicked, reading the
 * dialog field from the activity at click time.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.SignUpWithFacebookActivityDesign1;

public class ShowDialogClickListener implements View.OnClickListener {
    public final SignUpWithFacebookActivityDesign1 activity;

    public ShowDialogClickListener(SignUpWithFacebookActivityDesign1 active) {
        this.activity = active;
    }

    @Override
    public void onClick(View v) {
        activity.infoDialog.show();
    }
}
