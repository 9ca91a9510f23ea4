/*
 * Reads the "groups" array of an upsell reply into Group objects, each holding its title and the
 * Item list built from its own "items" array. A reply without groups gives an empty list.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.Group;
import com.jalvivio.client.android.app.ixletra.api.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The groups of suggested items of a basket's upsell reply. */
public class GroupJSON {

	public static List<Group> fromJSON(JSONObject json) {
		List<Group> groups = new ArrayList<Group>();
		JSONArray groupsArray = json.optJSONArray("groups");
		if (groupsArray == null) {
			return groups;
		}
		for (int i = 0; i < groupsArray.length(); i++) {
			JSONObject group = groupsArray.optJSONObject(i);
			List<Item> items = new ArrayList<Item>();
			// A group with no "items" array is still added, with an empty item list.
			JSONArray itemsArray = group.optJSONArray("items");
			if (itemsArray != null) {
				for (int j = 0; j < itemsArray.length(); j++) {
					JSONObject item = itemsArray.optJSONObject(j);
					// Id and quantity limits read as 0 when missing or not numeric, while cost
					// stays text; {"id":5,"name":"Fries","cost":"2.49"} yields an Item with min
					// and max quantity 0.
					items.add(new Item(item.optLong("id"), item.optString("name"), item.optString("cost"),
							item.optLong("minquantity"), item.optLong("maxquantity")));
				}
			}
			groups.add(new Group(group.optString("title"), items));
		}
		return groups;
	}
}
