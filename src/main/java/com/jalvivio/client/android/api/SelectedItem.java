package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A choice picked for a survey question, sent back with its code and value.
 */
public class SelectedItem implements Serializable {
	public static final long serialVersionUID = 8133360651823384208L;
	public long code;
	public String label;
	public String value;

	public long getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
