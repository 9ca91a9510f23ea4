package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Serializable auto-recharge settings. The amount and threshold are kept as strings, so any
 * arithmetic needs a parse first, and a null or malformed value fails at that point.
 */
public class AutoRechargeStatus implements Serializable {
	public static final long serialVersionUID = -7460741106092779794L;
	/**
	 * Defaults to false when never set.
	 */
	public boolean enrolled;
	public String amount;
	public String threshold;
	/**
	 * May be null when no saved card is attached.
	 */
	public SavedCreditCardResponsePaymentMethod savedCard;

	/**
	 * @return the enrolled
	 */
	public boolean isEnrolled() {
		return enrolled;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @return the threshold
	 */
	public String getThreshold() {
		return threshold;
	}

	/**
	 * @return the savedCard
	 */
	public SavedCreditCardResponsePaymentMethod getSavedCard() {
		return savedCard;
	}

	/**
	 * @param enrolled
	 *            the enrolled to set
	 */
	public void setEnrolled(boolean enrolled) {
		this.enrolled = enrolled;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @param threshold
	 *            the threshold to set
	 */
	public void setThreshold(String threshold) {
		this.threshold = threshold;
	}

	/**
	 * @param savedCard
	 *            the savedCard to set
	 */
	public void setSavedCard(SavedCreditCardResponsePaymentMethod savedCard) {
		this.savedCard = savedCard;
	}
}
