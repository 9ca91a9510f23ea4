/*
 * Receives selection changes from a ListBottomSheet wheel and writes the chosen state name into
 * the activity's stateField.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.activity.SignUpWithFacebookActivityDesign1;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class SignUpWheelChangeListener implements ListBottomSheet.ListChangeListener {

	public final SignUpWithFacebookActivityDesign1 activity;

	public SignUpWheelChangeListener(SignUpWithFacebookActivityDesign1 activity) {
		this.activity = activity;
	}

	@Override
	public void onListChangeListener(WheelView wv, final int listType, final int selectedValue, final String stateName) {

		String logMessage = String.format("Selected state changed ! %02d.%02d.%s", listType, selectedValue, stateName);
		String selectedText = "" + selectedValue;
		// Only stateName reaches the UI. The numeric selectedValue and listType are not written to
		// the field.
		activity.stateField.setText(stateName);

	}

}
