/*
 * Converts option group JSON into OptionGroup models, with separate readers for the Open Dining
 * layout and the other layout, chosen through ApiProvider. It calls OptionsJSON for each option,
 * and OptionsJSON calls back here for nested modifiers, so the two recurse as deep as the JSON
 * nests. fromPriceJSON builds a Size group from a price list for ModifiersJSON.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.Availability;
import com.jalvivio.client.android.app.ixletra.api.model.Option;
import com.jalvivio.client.android.app.ixletra.api.model.OptionGroup;
import com.jalvivio.client.android.json.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionGroupJSON {

	public static OptionGroup fromJSON(JSONObject jsonObject) {
		OptionGroup optionGroup = new OptionGroup();
		if(ApiProvider.getInstance().isOpenDiningProvider()){
			optionGroup.setDescription(JSONUtil.optString(jsonObject, "name"));
			// A group with quantities set is typed quantityEnabled even when ModifiersJSON tagged
			// it pizzaCustomisation. Its options still receive the raw categoryType string below.
			if (jsonObject.optBoolean("quantities",false))
				optionGroup.setCategoryType("quantityEnabled");
			else
				optionGroup.setCategoryType(jsonObject.optString("categoryType"));

			optionGroup.setPizzaAllowDoubling(jsonObject.optBoolean("pizzaAllowDoubling",false));
			optionGroup.setQuantities(jsonObject.optBoolean("quantities",false));
			// Zero or missing limits leave the select fields unset. Example: min 0, max 0 and
			// multiselect false give maxSelects "1" and no minSelects, while multiselect true
			// leaves both unset.
			if(JSONUtil.optInt(jsonObject, "min") > 0)
				optionGroup.setMinSelects(String.valueOf(JSONUtil.optInt(jsonObject, "min")));
			if(JSONUtil.optInt(jsonObject, "max") > 0)
				optionGroup.setMaxSelects(String.valueOf(JSONUtil.optInt(jsonObject, "max")));
			else if(!jsonObject.optBoolean("multiselect"))
				optionGroup.setMaxSelects("1");
			JSONArray jsonArray = jsonObject.optJSONArray("options");
			List<Option> optionList = new ArrayList<Option>();
			if (jsonArray != null) {
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Disabled options are dropped. An exception from one option stops the
						// loop, and the options parsed before it are still stored.
						if(!jsonArray.optJSONObject(i).optBoolean("is_disabled"))
							optionList.add(OptionsJSON.fromJSON(jsonArray.optJSONObject(i), jsonObject.optString("categoryType")));
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
			optionGroup.setOptions(optionList);
		}else {
			optionGroup.setId(JSONUtil.optLong(jsonObject, "id"));
			optionGroup.setDescription(JSONUtil.optString(jsonObject, "description"));
			if (JSONUtil.optBoolean(jsonObject, "mandatory") != null)
				optionGroup.setMandatory(JSONUtil.optBoolean(jsonObject, "mandatory"));
			JSONArray jsonArray = jsonObject.optJSONArray("options");
			List<Option> optionList = new ArrayList<Option>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject optionJsonObject = jsonArray.optJSONObject(i);
					optionList.add(OptionsJSON.fromJSON(optionJsonObject, ""));
				}
			}
			optionGroup.setOptions(optionList);
			optionGroup.setParentChoiceId(JSONUtil.optString(jsonObject, "parentchoiceid"));

			// Each limit is copied as text only when JSONUtil returns non-null, so absent keys
			// leave those fields untouched.
			if (JSONUtil.optString(jsonObject, "minselects") != null)
				optionGroup.setMinSelects(JSONUtil.optString(jsonObject, "minselects"));
			if (JSONUtil.optString(jsonObject, "maxselects") != null)
				optionGroup.setMaxSelects(JSONUtil.optString(jsonObject, "maxselects"));
			if (JSONUtil.optString(jsonObject, "minaggregatequantity") != null)
				optionGroup.setMinAggregateQuantity(JSONUtil.optString(jsonObject, "minaggregatequantity"));
			if (JSONUtil.optString(jsonObject, "maxaggregatequantity") != null)
				optionGroup.setMaxAggregateQuantity(JSONUtil.optString(jsonObject, "maxaggregatequantity"));
			if (JSONUtil.optString(jsonObject, "minchoicequantity") != null)
				optionGroup.setMinChoiceQuantity(JSONUtil.optString(jsonObject, "minchoicequantity"));
			if (JSONUtil.optString(jsonObject, "maxchoicequantity") != null)
				optionGroup.setMaxChoiceQuantity(JSONUtil.optString(jsonObject, "maxchoicequantity"));
			// Presence is checked by reading the key as a string, and the value is then read as a
			// boolean.
			if (JSONUtil.optString(jsonObject, "supportschoicequantities") != null)
				optionGroup.setSupportsChoiceQuantities(JSONUtil.optBoolean(jsonObject, "supportschoicequantities"));
		}
		return optionGroup;

	}
	/**
	 * Builds a mandatory Size group where exactly one choice is made, with minimum and maximum
	 * both 1 and one option per price entry in array order.
	 */
	public static OptionGroup fromPriceJSON(JSONArray priceArray) {
		OptionGroup optionGroup = new OptionGroup();
		optionGroup.setDescription( "Size");
		optionGroup.setMinSelects("1");
		optionGroup.setMaxSelects("1");
		optionGroup.setMandatory(true);

		// A null or empty array returns the group without calling setOptions.
		if(priceArray != null && priceArray.length()>0){
			List<Option> optionList = new ArrayList<Option>();
			for(int i=0; i<priceArray.length(); i++){
				JSONObject priceJson = priceArray.optJSONObject(i);
				Option option =new Option();
				option.setName(priceJson.optString("name"));
				// optDouble gives NaN when price is missing, and is_default reads as false.
				option.setPrice(priceJson.optDouble("price"));
				option.setDefault(priceJson.optBoolean("is_default"));
				// The anonymous Availability overrides isAlways to return true, so each size
				// option reports itself as always available.
				option.setAvailability(new Availability(){

					@Override
					public boolean isAlways() {
						return true;
					}
				});
				optionList.add(option);
			}
			optionGroup.setOptions(optionList);
		}
		return optionGroup;
	}


}
