/*
 * Limits digits after the first '.' or ',' in a field and rejects typing a second separator.
 */
package com.jalvivio.client.android.app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter{
	public final int maxDecimalDigits;

	public DecimalDigitsInputFilter(final int maxDecimalDigits) {
		this.maxDecimalDigits = maxDecimalDigits;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int dotIndexCom = -1;
		final int len = dest.length();
		for (int i = 0; i < len; ++i) {
			final char c = dest.charAt(i);
			if (c == '.' || c == ',') {
				dotIndexCom = i;
				break;
			}
		}
		if (dotIndexCom >= 0) {
			if (source.equals(".") || source.equals(",")) {
				return "";
			}
		}
		if (dotIndexCom < 0) {
			return null;
		}
		// Edits at or before the separator always pass.
		if (dend <= dotIndexCom) {
			return null;
		}
		// Example with max 2: "12.3" gives 4 - 2 = 2 and is accepted, while "12.34" gives 3 and is
		// rejected.
		if (len - dotIndexCom <= maxDecimalDigits) {
			return null;
		}
		return "";
	}
}
