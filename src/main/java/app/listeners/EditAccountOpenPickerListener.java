/*
 * On click, attaches the activity's pickerTouchListener to pickerField and then shows
 * pickerDialog, so the touch handler is in place before the dialog appears.
 */
package app.listeners;

import android.view.View;

import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class EditAccountOpenPickerListener implements View.OnClickListener {

	public final EditAccountActivityDesign1 activity;

	public EditAccountOpenPickerListener(EditAccountActivityDesign1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.pickerField.setOnTouchListener(activity.pickerTouchListener);
		activity.pickerDialog.show();

	}
}
