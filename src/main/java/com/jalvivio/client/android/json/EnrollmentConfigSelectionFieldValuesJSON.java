package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Converts one value of a selection field: its code and label, every other key kept as an
 * attribute.
 */
public class EnrollmentConfigSelectionFieldValuesJSON {

	public static EnrollmentConfigSelectionFieldValues fromJSON(JSONObject json) {
		EnrollmentConfigSelectionFieldValues value = new EnrollmentConfigSelectionFieldValues();
		value.setCode(JSONUtil.optString(json, "code"));
		value.setLabel(JSONUtil.optString(json, "label"));
		Map<String, String> attributes = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!key.equals("code") && !key.equals("label")) {
				attributes.put(key, json.optString(key));
			}
		}
		value.setAttributes(attributes);
		return value;
	}
}
