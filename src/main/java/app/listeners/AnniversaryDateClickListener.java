/*
 * Forwards each click on the anniversary date control to the edit-account activity's
 * clickBottomSheetAnniversaryDate handler, where all the work happens.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class AnniversaryDateClickListener implements View.OnClickListener {

    public final EditAccountActivityDesign1 design;

    public AnniversaryDateClickListener(EditAccountActivityDesign1 editAccountActivityDesign) {
        this.design = editAccountActivityDesign;
    }

    @Override
    public void onClick(View v) {
        this.design.clickBottomSheetAnniversaryDate();
    }
}
