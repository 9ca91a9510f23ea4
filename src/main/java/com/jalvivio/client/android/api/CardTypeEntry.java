/*
 * A serializable label and code pair of Strings with direct getters and setters; neither value is
 * checked.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class CardTypeEntry implements Serializable {
	public static final long serialVersionUID = -7912290069360814944L;
	public String label;
	public String code;
	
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
