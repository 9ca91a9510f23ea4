/*
 * Holds a code and its label as a mutable pair with plain getters and setters.
 */
package com.jalvivio.client.android.app.activity;

public class PerksItem {
	public String code;
	public String label;

	public PerksItem(String code, String label) {
		this.code = code;
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
