/*
 * Sends a click on the date field to one of two paths on the edit-account activity, chosen by its
 * useDateDialog flag.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class BottomSheetDateClickListener implements View.OnClickListener {
    public final EditAccountActivityDesign1 activity;

    public BottomSheetDateClickListener(EditAccountActivityDesign1 editAccountActivityDesign) {
        this.activity = editAccountActivityDesign;
    }

    @Override
    public void onClick(View v) {


        // When useDateDialog is true, the prepared dateDialog is shown; otherwise the activity's
        // bottom-sheet handler takes the click.
        if (this.activity.useDateDialog) {
            this.activity.dateDialog.show();
        } else {
            this.activity.clickBottomSheetDate();
        }
    }
}
