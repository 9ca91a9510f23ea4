/*
 * Carries the outcome of a card charge: amount, authorization code, card details, processor
 * reference, response code and message, time and state. It is a serializable bean with one getter
 * and one setter per field. It has the same shape as ChargeHistoryResponse, yet the types are
 * unrelated, so moving data between them means copying field by field.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class ChargeResponse implements Serializable {
	public static final long serialVersionUID = -1432065382496154556L;
	/**
	 * Boxed Double, so the amount may be null, and money held this way is subject to binary
	 * rounding.
	 */
	public Double amount;
	public String authCode;
	public String cardType;
	public String expDate;
	public String lastFour;
	public String processorReferenceNumber;
	/**
	 * Boxed Long. Check for null before unboxing. Do not compare two codes with ==, because
	 * outside the cached range -128 to 127 it compares object identity rather than value.
	 */
	public Long processorResponseCode;
	public String processorResponseMessage;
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
	 * Returns processorReferenceNumber; the getter name has a doubled e that
	 * setProcessorReferenceNumber lacks.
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
	 * getTransactionDateTime and setTransactionDatetime differ in case but share the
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
