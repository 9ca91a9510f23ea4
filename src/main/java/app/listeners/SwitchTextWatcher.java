/*
 * Clears SwitchNewDesign1's error display as soon as the watched text changes. If errorMessage is
 * visible, both it and messagePopup are set to GONE.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvivio.client.android.app.activity.SwitchNewDesign1;

public class SwitchTextWatcher implements TextWatcher {
	public final SwitchNewDesign1 activity;

	public SwitchTextWatcher(SwitchNewDesign1 activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// messagePopup is hidden only while errorMessage is visible, so a popup shown on its own
		// stays up while the user types.
		if (activity.errorMessage.getVisibility() == View.VISIBLE) {
			activity.errorMessage.setVisibility(View.GONE);
			activity.messagePopup.setVisibility(View.GONE);
		}
	}
}
