/*
 * Holds a code and label pair; Program keeps a list of these as its payment method types.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class PaymentMethodTypeEntry implements Serializable {

	public static final long serialVersionUID = -1283569369930867512L;
	public String code;
	public String label;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
