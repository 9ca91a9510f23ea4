package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ShippingOption;

import org.json.JSONObject;

/**
 * Converts the JSON representation of a shipping option; null gives null.
 */
public class ShippingOptionJSON {

	public static ShippingOption fromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		ShippingOption value = new ShippingOption();
		value.setCode(JSONUtil.optString(json, "code"));
		value.setLabel(JSONUtil.optString(json, "label"));
		return value;
	}
}
