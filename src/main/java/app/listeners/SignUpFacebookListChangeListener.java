/*
 * Copies the wheel picker's selected string into SignUpWithFacebookActivityDesign1's
 * selectedValueView whenever the bottom-sheet list selection changes. The WheelView and the old
 * and new indices are not used; only selectedValue is shown.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.activity.SignUpWithFacebookActivityDesign1;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class SignUpFacebookListChangeListener implements ListBottomSheet.ListChangeListener {

    public final SignUpWithFacebookActivityDesign1 design;

    public SignUpFacebookListChangeListener(SignUpWithFacebookActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onListChangeListener(WheelView view, int oldIndex, int newIndex, String selectedValue) {
        design.selectedValueView.setText(selectedValue);
    }
}
