/*
 * Holds the result of one card charge: amount, authorization code, card type, expiry, last four
 * digits, processor reference, response code and message, timestamp and state. Its fields and
 * accessors match ChargeResponse one for one, but the two are unrelated types with separate
 * serialVersionUIDs. So one can be neither cast to nor deserialized as the other.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class ChargeHistoryResponse implements Serializable {
	public static final long serialVersionUID = 9116320164406645469L;
	/**
	 * Boxed Double, so the amount can be null, and values carry binary floating-point rounding.
	 */
	public Double amount;
	public String authCode;
	public String cardType;
	public String expDate;
	public String lastFour;
	public String processorReferenceNumber;
	/**
	 * Boxed Long; unboxing a null code throws NullPointerException.
	 */
	public Long processorResponseCode;
	public String processorResponseMessage;
	/**
	 * Kept as a raw String; no date parsing happens in this class.
	 */
	public String transactionDatetime;
	public String transactionState;
	
	public Double getAmount() {
		return amount;
	}
	public String getAuthCode() {
		return authCode;
	}
	public String getCardType() {
		return cardType;
	}
	public String getExpDate() {
		return expDate;
	}
	public String getLastFour() {
		return lastFour;
	}
	/**
	 * Returns processorReferenceNumber; the getter is spelled Referencee, while its setter is
	 * setProcessorReferenceNumber.
	 */
	public String getProcessorReferenceeNumber() {
		return processorReferenceNumber;
	}
	public Long getProcessorResponseCode() {
		return processorResponseCode;
	}
	public String getProcessorResponseMessage() {
		return processorResponseMessage;
	}
	/**
	 * The getter capitalises DateTime and the setter writes Datetime, but both use the
	 * transactionDatetime field.
	 */
	public String getTransactionDateTime() {
		return transactionDatetime;
	}
	public String getTransactionState() {
		return transactionState;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}
	public void setLastFour(String lastFour) {
		this.lastFour = lastFour;
	}
	public void setProcessorReferenceNumber(String processorReferenceNumber) {
		this.processorReferenceNumber = processorReferenceNumber;
	}
	public void setProcessorResponseCode(Long processorResponseCode) {
		this.processorResponseCode = processorResponseCode;
	}
	public void setProcessorResponseMessage(String processorResponseMessage) {
		this.processorResponseMessage = processorResponseMessage;
	}
	public void setTransactionDatetime(String transactionDatetime) {
		this.transactionDatetime = transactionDatetime;
	}
	public void setTransactionState(String transactionState) {
		this.transactionState = transactionState;
	}
}
