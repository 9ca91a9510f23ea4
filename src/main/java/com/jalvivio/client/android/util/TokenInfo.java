/*
 * Carries token data for a user as a serializable plain object; its seven fields are public and
 * are also reachable through matching getters and setters, which do no checks or conversions.
 */
package com.jalvivio.client.android.util;

import java.io.Serializable;

/**
 * The serialVersionUID is fixed, so serialized instances stay readable across builds as long as
 * the field layout stays compatible.
 */
public class TokenInfo implements Serializable {

	/**
	 * Token data - this is POJO
	 *
	 */
	public static final long serialVersionUID = -6020896268104289759L;

	public String accessToken;

	/**
	 * A boxed Long, so null can stand for a missing value rather than zero.
	 */
	public Long expiresIn;

	public String printedCardNumber;

	public String refreshToken;

	public String scope;

	public String tokenType;

	public String username;

	public String getAccessToken() {
		return accessToken;
	}

	public Long getExpiresIn() {
		return expiresIn;
	}

	public String getPrintedCardNumber() {
		return printedCardNumber;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getScope() {
		return scope;
	}

	public String getTokenType() {
		return tokenType;
	}

	public String getUsername() {
		return username;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(Long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setPrintedCardNumber(String printedCardNumber) {
		this.printedCardNumber = printedCardNumber;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public void setUsername(String userName) {
		this.username = userName;
	}

}
