package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Wrapper that holds one service charge on a check.
 */
public class ServiceChargeItem implements Serializable {
	public static final long serialVersionUID = -6922480151541630186L;
	public DiscountAndServiceChargeItem serviceChargeItem;

	public DiscountAndServiceChargeItem getServiceChargeItem() {
		return serviceChargeItem;
	}
}
