/*
 * Formats the phone number field as the user types by inserting "(", ")", a space and "-" at set
 * lengths. Each setText call runs afterTextChanged again on the new text, and the length and
 * contains checks keep that second pass from inserting again.
 */
package app.ixletra.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvivio.client.android.app.ixletra.activity.PhoneNumberActivity;

public class PhoneNumberFormatWatcher implements TextWatcher {
	private final PhoneNumberActivity activity;

	public PhoneNumberFormatWatcher(PhoneNumberActivity activity) {
        this.activity = activity;
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		String number = this.activity.phoneEditText.getText().toString();
		int length = this.activity.phoneEditText.getText().length();
		String logText = " afterTextChanged: "+number;
		// Text ending in "-" or a space is left alone, so deleting back to a separator does not
		// add another one.
		if (!number.endsWith("-") && !number.endsWith(" ")) {
			// Typing "5555551234" digit by digit: "5" becomes "(5"; at five characters "(5555"
			// becomes "(555)5", which at six becomes "(555) 5"; at ten "(555) 5551" becomes "(555)
			// 555-1".
			if (length == 1) {
				if (!number.contains("(")) {
					activity.phoneEditText.setText(new StringBuilder(number).insert(number.length() - 1, "(").toString());
					activity.phoneEditText.setSelection(activity.phoneEditText.getText().length());
				}
				return;
			} else if (length == 5) {
				if (!number.contains(")")) {
					activity.phoneEditText.setText(new StringBuilder(number).insert(number.length() - 1, ")").toString());
					activity.phoneEditText.setSelection(activity.phoneEditText.getText().length());
				}
				return;
			} else if (length == 6) {
				activity.phoneEditText.setText(new StringBuilder(number).insert(number.length() - 1, " ").toString());
				activity.phoneEditText.setSelection(activity.phoneEditText.getText().length());
				return;
			} else if (length == 10) {
				if (!number.contains("-")) {
					if (!number.contains("(")) {
						// Ten characters with no "(", such as "5555551234" entered at once, become
						// "(555) 555-1234" after four inserts; the fifth insert at index 14 lands
						// at the end and adds a trailing "-".
						activity.phoneEditText.setText(new StringBuilder(number).insert(0, "(").insert(4, ")").insert(5, " ").insert(9, "-").insert(14, "-").toString());
						activity.phoneEditText.setSelection(activity.phoneEditText.getText().length());
						return;
					} else {
						activity.phoneEditText.setText(new StringBuilder(number).insert(number.length() - 1, "-").toString());
						activity.phoneEditText.setSelection(activity.phoneEditText.getText().length());
						return;
					}

				}
				return;
			} else if (length == 15) {
				if (number.contains("-")) {
					// At 15 and 18 characters with a "-" already present, another "-" goes before
					// the last character.
					activity.phoneEditText.setText(new StringBuilder(number).insert(number.length() - 1, "-").toString());
					activity.phoneEditText.setSelection(activity.phoneEditText.getText().length());
				}
				return;
			} else if (length == 18 && number.contains("-")) {
				activity.phoneEditText.setText(new StringBuilder(number).insert(number.length() - 1, "-").toString());
				activity.phoneEditText.setSelection(activity.phoneEditText.getText().length());
				return;
			} else {
				return;
			}
		}
	}
}
