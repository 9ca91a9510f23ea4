/*
 * Holds two String forms of one card number, masked and printed, with plain accessors; both start
 * as null.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class CardInformation implements Serializable {
	public static final long serialVersionUID = -4110541078788153291L;
	/**
	 * Stored as given; no masking is applied in this class.
	 */
	public String maskedCardNumber;
	public String printedCardNumber;
	
	public String getMaskedCardNumber() {
		return maskedCardNumber;
	}
	public String getPrintedCardNumber() {
		return printedCardNumber;
	}
	public void setMaskedCardNumber(String maskedCardNumber) {
		this.maskedCardNumber = maskedCardNumber;
	}
	public void setPrintedCardNumber(String printedCardNumber) {
		this.printedCardNumber = printedCardNumber;
	}
}
