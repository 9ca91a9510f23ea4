package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * One way a reward item from the sale program can be delivered.
 */
public class ShippingOption implements Serializable {
	public static final long serialVersionUID = 6051137282417938355L;
	public String code;
	public String label;

	public void setCode(String code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
