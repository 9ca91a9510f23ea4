/*
 * Shows the string picked on a ListBottomSheet wheel in the edit-account screen's birthdayText
 * view, whichever wheel fired and whatever the old and new indexes are.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class EditAccountBirthdayListener implements ListBottomSheet.ListChangeListener {

    private final EditAccountActivityDesign1 design;

    public EditAccountBirthdayListener(final EditAccountActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onListChangeListener(WheelView wheelView, int oldIndex, int newIndex, String value) {
        design.birthdayText.setText(value);
    }
}
