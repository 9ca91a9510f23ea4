/*
 * Opens the activity's edit-account dialog each time the view this listener is attached to is
 * clicked, reading the dialog from the activity at click time.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class EditAccountDialogClickListener implements View.OnClickListener {
    public final EditAccountActivityDesign1 activity;

    public EditAccountDialogClickListener(EditAccountActivityDesign1 active) {
        this.activity = active;
    }

    @Override
    public void onClick(View v) {
        activity.editAccountDialog.show();
    }
}
