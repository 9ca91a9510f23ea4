/*
 * Builds a MenuItemLabel from the code, name and icon keys of one JSON object, using an empty
 * string for any key that is absent.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.MenuItemLabel;

import org.json.JSONObject;

public class MenuItemLabelJSON {

	public static MenuItemLabel fromJSON(JSONObject json) {
		return new MenuItemLabel(json.optString("code"), json.optString("name"), json.optString("icon"));
	}
}
