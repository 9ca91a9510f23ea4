/*
 * Puts the string picked on a ListBottomSheet wheel into the edit-account screen's nameText view;
 * the wheel and both indexes play no part.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class EditAccountNameListener implements ListBottomSheet.ListChangeListener {

    private final EditAccountActivityDesign1 design;

    public EditAccountNameListener(final EditAccountActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onListChangeListener(WheelView wheelView, int oldIndex, int newIndex, String value) {
        design.nameText.setText(value);
    }
}
