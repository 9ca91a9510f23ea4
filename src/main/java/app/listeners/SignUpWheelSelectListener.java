/*
 * Wheel listener for ListBottomSheet that copies the selected state name into the activity's
 * stateField. For the field it acts like SignUpWheelChangeListener, and it ignores the wheel,
 * listType and selectedValue.
 */
package app.listeners;

import com.jalvivio.client.android.app.activity.ListBottomSheet;
import com.jalvivio.client.android.app.activity.SignUpWithFacebookActivityDesign1;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

public class SignUpWheelSelectListener implements ListBottomSheet.ListChangeListener {

	public final SignUpWithFacebookActivityDesign1 activity;

	public SignUpWheelSelectListener(SignUpWithFacebookActivityDesign1 activity) {
		this.activity = activity;
	}

	@Override
	public void onListChangeListener(WheelView wv, final int listType, final int selectedValue, final String stateName) {
		activity.stateField.setText(stateName);
	}

}
