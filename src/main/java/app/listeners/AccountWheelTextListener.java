/*
 * Writes the wheel picker's chosen text into the favorite store field of the edit-account
 * activity. Unlike AccountWheelListener, it leaves the activity's stored selection index
 * unchanged.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class AccountWheelTextListener implements ListBottomSheet.ListChangeListener {
    public final EditAccountActivityDesign1 activity;

    public AccountWheelTextListener(EditAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onListChangeListener(WheelView wheelView, int position, int index, String data) {
        activity.favoriteStoreField.setText(data);
    }
}
