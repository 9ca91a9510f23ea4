package com.jalvivio.client.android.api;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Payment method whose type is always set to POINTS.
 */
public class PointsPaymentMethod extends PaymentMethod implements Serializable {

	public static final long serialVersionUID = 8349757620779796320L;

	public PointsPaymentMethod() {
		super();
		// Sets the type tag that marks this as a points payment.
		this.paymentMethodType = "POINTS";
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Sets the type tag again, as the constructor does not run when reading back.
		this.paymentMethodType = "POINTS";
	}

}
