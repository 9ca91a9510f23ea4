/*
 * Base for payment methods, holding only a type string. It is not Serializable, so when a
 * serializable subclass such as PointsPaymentMethod is read back, this class's no-arg constructor
 * runs and paymentMethodType starts out null.
 */
package com.jalvivio.client.android.api;

public abstract class PaymentMethod {

	public String paymentMethodType;

	public String getPaymentMethodType() {
		return paymentMethodType;
	}

	public void setPaymentMethodType(String paymentMethodType) {
		this.paymentMethodType = paymentMethodType;
	}

}
