package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CardTypeEntry;

import org.json.JSONObject;

/**
 * Converts the JSON representation of a card type entry; null gives null.
 */
public class CardTypeEntryJSON {

	public static CardTypeEntry fromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		CardTypeEntry value = new CardTypeEntry();
		value.setCode(JSONUtil.optString(json, "code"));
		value.setLabel(JSONUtil.optString(json, "label"));
		return value;
	}
}
