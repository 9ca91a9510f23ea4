/*
 * Holds a boxed Long code and a label, so code is null until set, and unboxing it then throws
 * NullPointerException.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Perk implements Serializable {

	public static final long serialVersionUID = 5167529774713138621L;
	public Long code;
	public String label;

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
