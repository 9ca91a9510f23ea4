/*
 * Turns a billing scheme's "fields" array into Field objects in the same order, or returns an
 * empty list when the array is absent.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.Field;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The input fields a billing scheme asks for. */
public class FieldsJSON {

	public static List<Field> fromJSON(JSONObject json) {
		List<Field> fields = new ArrayList<Field>();
		JSONArray array = json.optJSONArray("fields");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject field = array.optJSONObject(i);
				// Missing text keys become empty strings, and a missing "required" reads as false,
				// so the field counts as optional.
				fields.add(new Field(field.optString("name"), field.optString("label"),
						field.optString("type"), field.optBoolean("required")));
			}
		}
		return fields;
	}
}
