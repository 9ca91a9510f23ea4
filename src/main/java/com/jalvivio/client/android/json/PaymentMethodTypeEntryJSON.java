package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.PaymentMethodTypeEntry;

import org.json.JSONObject;

/**
 * Converts the JSON representation of a payment method type entry; null gives null.
 */
public class PaymentMethodTypeEntryJSON {

	public static PaymentMethodTypeEntry fromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		PaymentMethodTypeEntry value = new PaymentMethodTypeEntry();
		value.setCode(JSONUtil.optString(json, "code"));
		value.setLabel(JSONUtil.optString(json, "label"));
		return value;
	}
}
