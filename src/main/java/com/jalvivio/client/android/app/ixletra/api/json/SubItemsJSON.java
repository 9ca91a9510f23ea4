/*
 * Builds a SubItems tree from one MM object. Plain fields are copied by key, string arrays go
 * through strings, nested subItems recurse into fromJSON, and selection groups are handed to
 * SelectionGroupJson. Every list is set, and is empty when its array is absent, so this method
 * returns no null lists.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.SelectionGroup;
import com.jalvivio.client.android.app.ixletra.api.model.SubItems;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.mapper.SelectionGroupJson;

/** An MM sub item (an extra or a part of a catering item); its quantity starts at "0". */
public class SubItemsJSON {

	public static SubItems fromJSON(JSONObject json) {
		SubItems subItems = new SubItems();
		subItems.setId(json.optString("id"));
		subItems.setName(json.optString("name"));
		subItems.setDescription(json.optString("description"));
		subItems.setFrontEndDescription(json.optString("frontEndDescription"));
		subItems.setCategoryId(json.optString("categoryId"));
		subItems.setCalorieDefault(json.optString("calorieDefault"));
		// default and availableOnline read false when absent, and price reads 0.
		subItems.setDefault(json.optBoolean("default"));
		subItems.setAvailableOnline(json.optBoolean("availableOnline"));
		subItems.setPrice(json.optDouble("price", 0));
		subItems.setPortion(json.optString("portion"));
		subItems.setPortionType(json.optString("portionType"));
		subItems.setSequence(json.optInt("sequence"));
		subItems.setShowOnInvoice(json.optString("showOnInvoice"));
		subItems.setShowOnConfirmation(json.optString("showOnConfirmation"));
		subItems.setQuantity(json.optString("quantity", "0"));
		subItems.setAvailability(strings(json.optJSONArray("availability")));
		subItems.setModifierGroups(strings(json.optJSONArray("modifierGroups")));
		List<SubItems> children = new ArrayList<SubItems>();
		JSONArray subItemsArray = json.optJSONArray("subItems");
		if (subItemsArray != null) {
			for (int i = 0; i < subItemsArray.length(); i++) {
				// The recursion follows the nesting depth of the reply, and each level is parsed
				// the same way.
				children.add(fromJSON(subItemsArray.optJSONObject(i)));
			}
		}
		subItems.setSubItems(children);
		List<SelectionGroup> selectionGroups = new ArrayList<SelectionGroup>();
		JSONArray groups = json.optJSONArray("selectionGroups");
		if (groups != null) {
			for (int i = 0; i < groups.length(); i++) {
				// Each selection group is parsed by SelectionGroupJson, and the groups keep their
				// reply order.
				selectionGroups.add(SelectionGroupJson.fromJSON(groups.optJSONObject(i)));
			}
		}
		subItems.setSelectionGroups(selectionGroups);
		return subItems;
	}

	/**
	 * Returns each element as text, so a number becomes its string form (5 becomes "5"); a null
	 * array gives an empty list.
	 */
	public static List<String> strings(JSONArray array) {
		List<String> values = new ArrayList<String>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				values.add(array.optString(i));
			}
		}
		return values;
	}
}
