/*
 * Formats phone input through the platform watcher, then clears the field whenever the text starts
 * with "1".
 */
package com.jalvivio.client.android.app.util;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.widget.EditText;

public class CustomPhoneNumberFormattingTextWatcher extends PhoneNumberFormattingTextWatcher {
	public EditText editText;
	public CustomPhoneNumberFormattingTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);

		// Clearing fires this watcher again with empty text, which does not start with "1", so it
		// stops after one extra pass.
		if(s.toString().startsWith("1"))
			editText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		super.beforeTextChanged(s, start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
	}
}
