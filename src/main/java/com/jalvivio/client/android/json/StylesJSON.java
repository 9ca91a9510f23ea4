package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Style;

import org.json.JSONObject;

/**
 * Converts the JSON representation of a reward item style; null gives null.
 */
public class StylesJSON {

	public static Style fromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		Style value = new Style();
		value.setCode(JSONUtil.optString(json, "code"));
		value.setLabel(JSONUtil.optString(json, "label"));
		return value;
	}
}
