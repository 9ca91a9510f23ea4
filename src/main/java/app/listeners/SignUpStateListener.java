/*
 * Shows the state picked on a ListBottomSheet wheel in the sign-up screen's stateText.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.activity.SignUpActivityDesign1;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class SignUpStateListener implements ListBottomSheet.ListChangeListener {

    private final SignUpActivityDesign1 design;

    public SignUpStateListener(final SignUpActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onListChangeListener(WheelView wheelView, int oldIndex, int newIndex, String value) {
        // Both indexes are padded to two digits, so old 3, new 12 and value "CA" give "Selected
        // state changed ! 03.12.CA".
        String message = String.format("Selected state changed ! %02d.%02d.%s", oldIndex, newIndex, value);
        design.stateText.setText(value);
    }
}
