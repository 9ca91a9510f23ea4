/*
 * Both fields are public and only have setters, so readers use the fields directly; the card
 * number is stored as given.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Authorization details of a card tender.
 */
public class TenderItemDetailParams implements Serializable {
	public static final long serialVersionUID = 3302164707296713380L;
	public String authorizationCode;
	public String maskedCardNumber;

	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public void setMaskedCardNumber(String maskedCardNumber) {
		this.maskedCardNumber = maskedCardNumber;
	}
}
