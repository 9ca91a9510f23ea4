/*
 * Bottom-sheet list callback for the edit-account screen that copies the chosen state name into
 * the screen's state field each time the selection changes.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class EditAccountListChangeListener implements ListBottomSheet.ListChangeListener {
    public final EditAccountActivityDesign1 screen;

    /**
     * Instantiates a new edits the account list change listener.
     *
     * @param screen
     *            the screen
     */
    public EditAccountListChangeListener(EditAccountActivityDesign1 screen) {
        this.screen = screen;
    }

    @Override
    public void onListChangeListener(WheelView wheel, int oldIndex, int newIndex, String state) {
        // Only the state string is used; the wheel and both indexes are ignored, so the field
        // always shows the latest choice.
        screen.stateField.setText(state);
    }

}
