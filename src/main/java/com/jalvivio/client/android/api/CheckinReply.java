/*
 * The reply to a check-in: expiry time, printed and short card numbers, and the store code and
 * name, all Strings with plain accessors.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class CheckinReply implements Serializable {
	public static final long serialVersionUID = -5704970320742436675L;
	/**
	 * A raw String; callers comparing times must parse it themselves, since nothing here does.
	 */
	public String expirationTime;
	/**
	 * The two card-number forms are stored separately, and nothing in this class keeps them
	 * consistent with each other.
	 */
	public String printedCardNumber;
	public String shortCardNumber;
	public String storeCode;
	public String storeName;

	public String getExpirationTime() {
		return expirationTime;
	}

	public String getPrintedCardNumber() {
		return printedCardNumber;
	}

	public String getShortCardNumber() {
		return shortCardNumber;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setPrintedCardNumber(String printedCardNumber) {
		this.printedCardNumber = printedCardNumber;
	}

	public void setShortCardNumber(String shortCardNumber) {
		this.shortCardNumber = shortCardNumber;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
