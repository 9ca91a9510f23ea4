/*
 * Records a finished mobile payment as three Strings: amount, code and date.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure, and any change
 * to the members alters it.
 */
public class CompletedMobilePayment implements Serializable {
	public String amount;
	public String code;
	public String date;

	public String getAmount() {
		return amount;
	}

	public String getCode() {
		return code;
	}

	public String getDate() {
		return date;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
