/*
 * A PaymentMethod subtype for card payments that tags itself with the type "CC" and carries
 * holder, number, security code, card type, expiry month and year, a nickname and a saved-card
 * flag. The tag is set both in the constructor and after deserialization, so an instance built
 * either way reports the same type. The rest is plain accessors over public fields.
 */
package com.jalvivio.client.android.api;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class CreditCardPaymentMethod extends PaymentMethod implements Serializable {
	public static final long serialVersionUID = 7409045884971809971L;
	/**
	 * Expiry month and year are boxed Longs and may be null; nothing here checks ranges such as 1
	 * to 12 for the month.
	 */
	public Long expirationMonth;
	public Long expirationYear;
	public String cardHolderName;
	public String cardNumber;
	public String cardSecurityCode;
	public String cardType;
	/**
	 * Boxed Boolean, so null stays distinct from false.
	 */
	public Boolean savedCard;
	public String nickName;
	
	public CreditCardPaymentMethod() {
		this.paymentMethodType = "CC";
	}

	/**
	 * Java serialization calls this method only because it is private and has this exact
	 * signature. Superclass state is restored before it runs, so assigning the tag after
	 * defaultReadObject leaves "CC" as the final value.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Sets the type tag again, as the constructor does not run when reading back.
		this.paymentMethodType = "CC";
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardSecurityCode() {
		return cardSecurityCode;
	}

	public String getCardType() {
		return cardType;
	}

	public Long getExpirationMonth() {
		return expirationMonth;
	}

	public Long getExpirationYear() {
		return expirationYear;
	}

	public String getNickName() {
		return nickName;
	}
	public Boolean getSavedCard() {
		return savedCard;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardSecurityCode(String cardSecurityCode) {
		this.cardSecurityCode = cardSecurityCode;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setExpirationMonth(Long expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public void setExpirationYear(Long expirationYear) {
		this.expirationYear = expirationYear;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setSavedCard(Boolean savedCard) {
		this.savedCard = savedCard;
	}
}
