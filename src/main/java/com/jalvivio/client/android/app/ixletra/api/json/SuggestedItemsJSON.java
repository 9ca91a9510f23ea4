/*
 * Builds a SuggestedItems from the groupName, itemId and itemName keys of one object, using an
 * empty string for any key that is absent.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.SuggestedItems;

import org.json.JSONObject;

public class SuggestedItemsJSON {

	public static SuggestedItems fromJSON(JSONObject json) {
		SuggestedItems suggestedItems = new SuggestedItems();
		suggestedItems.setGroupName(json.optString("groupName"));
		suggestedItems.setItemId(json.optString("itemId"));
		suggestedItems.setItemName(json.optString("itemName"));
		return suggestedItems;
	}
}
