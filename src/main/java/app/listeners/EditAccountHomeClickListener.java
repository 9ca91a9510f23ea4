/*
 * Returns from the edit-account screen to the home screen when its home control is clicked.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;

public class EditAccountHomeClickListener implements View.OnClickListener  {
    public final EditAccountActivityDesign1 design;

    public EditAccountHomeClickListener(EditAccountActivityDesign1 editAccountActivityDesign) {
        this.design = editAccountActivityDesign;
    }

    @Override
    public void onClick(View v) {
        // currentPosition is static on DrawerActivity, so setting it to -1 changes the value every
        // drawer screen reads. It is set before navigation starts.
        DrawerActivity.currentPosition = -1;
        AppUtil.navigateHomeScreen(this.design);
    }
}
