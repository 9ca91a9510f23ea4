package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * One style (size, flavour, colour) a reward item can be ordered in.
 */
public class Style implements Serializable {
	public static final long serialVersionUID = -1385530874921457028L;
	public String code;
	public String label;

	public void setCode(String code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
