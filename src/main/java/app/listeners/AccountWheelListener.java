/*
 * Copies the value picked on a wheel into the edit-account favorite store field. It also records
 * the picked index on the same activity, so the text and the stored selection stay in step.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class AccountWheelListener implements ListBottomSheet.ListChangeListener {
    public final EditAccountActivityDesign1 activity;

    public AccountWheelListener(EditAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onListChangeListener(WheelView wheelView, int position, int index, String data) {
        activity.favoriteStoreField.setText(data);
        // The index argument, not position, is what gets stored as the selection.
        activity.selectedStorePosition = index;
    }
}
