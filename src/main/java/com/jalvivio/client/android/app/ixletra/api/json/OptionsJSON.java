/*
 * Parses one option into an Option model, for Open Dining or for the other provider layout, as
 * ApiProvider reports. The Open Dining reader sets selection state and pizza defaults from the
 * category type its caller passes. The other reader takes ids, calories, cost, labels and
 * availability, and recurses through OptionGroupJSON for nested modifier groups.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.Availability;
import com.jalvivio.client.android.app.ixletra.api.model.Field;
import com.jalvivio.client.android.app.ixletra.api.model.MenuItemLabel;
import com.jalvivio.client.android.app.ixletra.api.model.Option;
import com.jalvivio.client.android.app.ixletra.api.model.OptionGroup;
import com.jalvivio.client.android.json.JSONUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionsJSON {
	public static Option fromJSON(JSONObject jsonObject, String optionCategoryType) {
		Option option = new Option();
		if(ApiProvider.getInstance().isOpenDiningProvider()){
			option.setName(JSONUtil.optString(jsonObject, "name"));
			// is_default is copied only when present, so an absent key leaves setDefault uncalled.
			if(JSONUtil.optBoolean(jsonObject, "is_default") != null) {
				option.setDefault(JSONUtil.optBoolean(jsonObject, "is_default"));
			}
			if(JSONUtil.optBoolean(jsonObject, "is_disabled") != null) {
				option.setIsDisabled(JSONUtil.optBoolean(jsonObject, "is_disabled"));
			}else
				option.setIsDisabled(false);
			// Checked state is stored as the strings "true" and "false". A default option in a
			// pizzaCustomisation group starts on the whole pizza. optionCategoryType must not be
			// null here; OptionGroupJSON passes optString, which gives an empty string when the
			// key is absent.
			if(option.isDefault()) {
				option.setChecked("true");
				if(optionCategoryType.equalsIgnoreCase("pizzaCustomisation"))
					option.setPizzaCustomizationSide("whole");
			}
			else
				option.setChecked("false");
			// Open Dining options always start with normal doubling and with an Availability
			// marked always available.
			option.setDoublingOption("normal");
			Availability availability=new Availability();
			availability.setAlways(true);
		option.setAvailability(availability);
		}else {
			option.setId(JSONUtil.optLong(jsonObject, "id"));
			option.setAdjustsParentPrice(JSONUtil.optBoolean(jsonObject, "adjustsparentprice"));
			if (JSONUtil.optString(jsonObject, "basecalories") != null)
				option.setBaseCalories(JSONUtil.optString(jsonObject, "basecalories"));
			// The separator is fixed and is not read from the JSON.
			option.setCaloriesSeparator("-");
			JSONArray modifiers = jsonObject.optJSONArray("modifiers");
			List<OptionGroup> modifiersList = new ArrayList<OptionGroup>();
			if (modifiers != null) {
				for (int i = 0; i < modifiers.length(); i++) {
					// Each nested group parses through OptionGroupJSON, which calls back into this
					// method for its own options.
					OptionGroup optionGroup = OptionGroupJSON.fromJSON(modifiers.optJSONObject(i));
					modifiersList.add(optionGroup);

				}
			}
			option.setModifiers(modifiersList);
			option.setChildren(JSONUtil.optBoolean(jsonObject, "children"));

			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			// Rounds cost to two decimals via text, for example 3.456 gives "3.46" and 3.46. The
			// format uses US symbols, so the text parses back whatever the device locale.
			DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
			// A missing cost gives NaN.
			option.setCost(Double.parseDouble(df.format(jsonObject.optDouble("cost"))));
			option.setDefault(JSONUtil.optBoolean(jsonObject, "isdefault"));
			// Only a default option is marked checked. Otherwise setChecked is not called in this
			// branch.
			if (option.isDefault()) {
				option.setChecked("true");
			}
			if (JSONUtil.optString(jsonObject, "displayid") != null)
				option.setDisplayId(JSONUtil.optString(jsonObject, "displayid"));
			if (JSONUtil.optString(jsonObject, "maxcalories") != null)
				option.setMaxCalories(JSONUtil.optString(jsonObject, "maxcalories"));
			JSONArray menuItemlabels = jsonObject.optJSONArray("menuitemlabels");
			List<MenuItemLabel> menuItemLabelsList = new ArrayList<MenuItemLabel>();
			if (menuItemlabels != null) {
				for (int i = 0; i < menuItemlabels.length(); i++) {
					menuItemLabelsList.add(MenuItemLabelJSON.fromJSON(menuItemlabels.optJSONObject(i)));
				}
			}
			option.setMenuItemLabels(menuItemLabelsList);

			option.setName(JSONUtil.optString(jsonObject, "name"));
			JSONArray fields = jsonObject.optJSONArray("fields");
			List<Field> fieldsList = new ArrayList<Field>();
			if (fields != null) {
				for (int i = 0; i < fields.length(); i++) {
				}
			}
			option.setFields(fieldsList);
			option.setAdjustParentCalories(JSONUtil.optBoolean(jsonObject, "adjustsparentcalories"));
			// AvailabilityJSON receives the availability object, or null when it is missing or not
			// an object.
			Availability availability = AvailabilityJSON.fromJSON(jsonObject.optJSONObject("availability"));
			option.setAvailability(availability);
		}
		return option;

	}

}
