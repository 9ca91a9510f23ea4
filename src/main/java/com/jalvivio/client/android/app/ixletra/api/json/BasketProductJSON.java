/*
 * Turns one basket line from a server response into a BasketProduct, choosing field names by the
 * active provider in ApiProvider. Each branch reads its own set of keys. Every branch parses its
 * nested choice array through ChoiceJSON, so the product always gets a non-null choice list, which
 * is empty when the array is missing or empty.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;
import com.jalvivio.client.android.app.ixletra.api.model.Choice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasketProductJSON {

	public static BasketProduct fromJSON(JSONObject json) {
		final BasketProduct basketProduct = new BasketProduct();
		// MM lines carry their id in itemId, their price as the itemPrice string and their choices
		// under items; the discount fields are read as ints.
		if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
			basketProduct.setNote(json.optString("note"));
			basketProduct.setCouponDiscount(json.optInt("couponDiscount"));
			basketProduct.setId(json.optLong("itemId"));
			basketProduct.setName(json.optString("itemName"));
			basketProduct.setQuantity(json.optLong("quantity"));
			basketProduct.setOrderDiscount(json.optInt("orderDiscount"));
			basketProduct.setItemDiscount(json.optInt("itemDiscount"));
			basketProduct.setItemDiscountType(json.optInt("itemDiscountType"));
			basketProduct.setIsTaxable(json.optBoolean("isTaxable"));

			JSONArray choicesArray = json.optJSONArray("items");
			List<Choice> choices = new ArrayList<Choice>();
			// Each slot is passed as optJSONObject(i), which is null when the slot is not an
			// object.
			if (choicesArray != null && choicesArray.length() > 0) {
				for (int i = 0; i < choicesArray.length(); i++) {
					choices.add(ChoiceJSON.fromJSON(choicesArray.optJSONObject(i)));
				}
			}
			basketProduct.setChoices(choices);
			basketProduct.setTotalCost(json.optString("itemPrice"));
		} else if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
//			Product Inside Basket
			basketProduct.setItemId(json.optString("id"));
			// For this provider, id is read twice: as a string item id above and as a long id
			// further down.
			basketProduct.setMenuitem(json.optString("menuitem"));
			basketProduct.setCategory(json.optString("category"));
			basketProduct.setOrder_type(json.optString("order_type"));
			// optInt truncates a fractional price, so 12.99 becomes 12.
			basketProduct.setPrice(json.optInt("price"));
			// optDouble gives NaN for a missing key, so the total cost then becomes the string
			// "NaN"; 12.5 becomes "12.5".
			basketProduct.setTotalCost(String.valueOf(json.optDouble("total_price")));
			basketProduct.setOpts_price(json.optInt("opts_price"));
			basketProduct.setIncl_options_price(json.optInt("incl_options_price"));
			basketProduct.setSize(json.optString("size"));
			basketProduct.setBaseCost(json.optString("baseCost"));

			JSONArray choicesArray = json.optJSONArray("options");
			List<Choice> choices = new ArrayList<Choice>();
			if (choicesArray != null && choicesArray.length() > 0) {
				for (int i = 0; i < choicesArray.length(); i++) {
					choices.add(ChoiceJSON.fromJSON(choicesArray.optJSONObject(i)));
				}
			}
			basketProduct.setChoices(choices);
			basketProduct.setCustomData(json.optString("customdata"));
			basketProduct.setId(json.optLong("id"));
			basketProduct.setName(json.optString("name"));
			basketProduct.setProductId(json.optLong("productId"));
			basketProduct.setQuantity(json.optLong("quantity"));
			basketProduct.setRecipient(json.optString("recipient"));
			// Here special instructions come from notes, but in the OlO branch they come from
			// specialinstructions.
			basketProduct.setSpecialInstructions(json.optString("notes"));
			basketProduct.setAlcoholContent(json.optBoolean("alcohol"));

		} else {
			// Any other provider, OlO included, uses lower-case keys, with choices under choices
			// and the total cost as the totalcost string.
			basketProduct.setBaseCost(json.optString("baseCost"));

			JSONArray choicesArray = json.optJSONArray("choices");
			List<Choice> choices = new ArrayList<Choice>();
			if (choicesArray != null && choicesArray.length() > 0) {
				for (int i = 0; i < choicesArray.length(); i++) {
					choices.add(ChoiceJSON.fromJSON(choicesArray.optJSONObject(i)));
				}
			}
			basketProduct.setChoices(choices);

			basketProduct.setCustomData(json.optString("customdata"));
			basketProduct.setId(json.optLong("id"));
			basketProduct.setName(json.optString("name"));
			basketProduct.setProductId(json.optLong("productId"));
			basketProduct.setQuantity(json.optLong("quantity"));
			basketProduct.setRecipient(json.optString("recipient"));
			basketProduct.setSpecialInstructions(json.optString("specialinstructions"));
			basketProduct.setTotalCost(json.optString("totalcost"));
		}
		return basketProduct;
	}
}
