package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A credit card kept by the service for later payments; only a masked number is returned.
 */
public class SavedCreditCardResponsePaymentMethod implements Serializable {
	public static final long serialVersionUID = -2779513360880614112L;
	public String id;
	public String cardType;
	public String maskedCardNumber;
	public String cardHolderName;
	public Long expirationMonth;
	public Long expirationYear;
	public String nickName;
	public boolean isDefault;

	/** The last four digits of the masked card number. */
	public String getLastFour() {
		return maskedCardNumber == null || maskedCardNumber.length() < 4 ? maskedCardNumber
				: maskedCardNumber.substring(maskedCardNumber.length() - 4);
	}
}
