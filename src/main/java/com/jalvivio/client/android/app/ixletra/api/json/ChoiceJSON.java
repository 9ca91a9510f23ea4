package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.Choice;

import org.json.JSONObject;

/**
 * An option chosen for a basket product. MM items name it itemName and price it itemPrice, Open
 * Dining options use name and price, OlO choices name and cost.
 */
public class ChoiceJSON {

	public static Choice fromJSON(JSONObject json) {
		if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
			return new Choice(json.optString("itemId"), json.optString("itemName"),
					json.optString("quantity", "1"), json.optDouble("itemPrice", 0));
		} else if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
			return new Choice(json.optString("id"), json.optString("name"),
					json.optString("quantity", "1"), json.optDouble("price", 0));
		}
		return new Choice(json.optString("optionid"), json.optString("name"),
				json.optString("quantity", "1"), json.optDouble("cost", 0));
	}
}
