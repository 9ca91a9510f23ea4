package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Reply to a password reset: the address the reset instructions were sent to.
 */
public class ResetPasswordReply implements Serializable {
	public static final long serialVersionUID = 2209381472390134617L;
	public String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
