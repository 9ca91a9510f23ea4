/*
 * Turns one menu item's modifier data into a Modifiers model, branching on whether Open Dining is
 * the current provider. For Open Dining it first reshapes the option_groups array in place using
 * pizza_groups, then has OptionGroupJSON parse each group, reads alcohol and images, and puts a
 * size group first when the item lists several prices. The keys it writes into the JSON,
 * categoryType and pizzaAllowDoubling, are read later by OptionGroupJSON and OptionsJSON. Other
 * providers give an image path and a plain optiongroups array.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.Modifiers;
import com.jalvivio.client.android.app.ixletra.api.model.OptionGroup;
import com.jalvivio.client.android.json.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifiersJSON {

	public static Modifiers fromJSON(JSONObject jsonObject) throws JSONException {
		Modifiers modifiers = new Modifiers();
		if(ApiProvider.getInstance().isOpenDiningProvider()){
			modifiers.setOdId(jsonObject.optString("id"));
			modifiers.setName(jsonObject.optString("name"));
			modifiers.setDescription(jsonObject.optString("description"));
			JSONArray jsonArray = jsonObject.optJSONArray("option_groups");
			//code to update pizza categories in option groups
			JSONArray pizzaArray = jsonObject.optJSONArray("pizza_groups");
			if(jsonArray != null) {
				if(pizzaArray != null && pizzaArray.length() > 0){
					try {
						List<OptionGroup> optionGroups = new ArrayList<OptionGroup>();
						// Reset per pizza group; stays -1 when its whole name matches no option group.
						int indexWholeGroup=-1;
						// For each pizza group, the option group whose name equals
						// whole_group_name, ignoring case, is kept and tagged. Groups matching
						// left_group_name or right_group_name are removed from the array.
						for(int i=0;i<pizzaArray.length();i++)
						{
							if(pizzaArray.getJSONObject(i).getString("whole_group_name")!=null && pizzaArray.getJSONObject(i).getString("whole_group_name").length() >0) {
								indexWholeGroup=-1;
								for (int j = 0; j < jsonArray.length(); j++) {
									if(pizzaArray.getJSONObject(i).getString("whole_group_name").equalsIgnoreCase(jsonArray.getJSONObject(j).getString("name"))){
										indexWholeGroup=j;
									}
									if(pizzaArray.getJSONObject(i).getString("left_group_name").equalsIgnoreCase(jsonArray.getJSONObject(j).getString("name"))){
										// remove shifts later elements down, so j steps back to
										// recheck the element now at this index, and continue
										// skips the right-side test. A whole group recorded
										// earlier keeps a valid index, since only later elements
										// shift.
										jsonArray.remove(j--);
										continue;
									}
									if(pizzaArray.getJSONObject(i).getString("right_group_name").equalsIgnoreCase(jsonArray.getJSONObject(j).getString("name"))){
										jsonArray.remove(j--);
									}
								}
								if(indexWholeGroup>=0){
								// OptionGroupJSON.fromJSON reads these keys back as the group's
								// category type and doubling flag.
								jsonArray.optJSONObject(indexWholeGroup).put("categoryType","pizzaCustomisation");
								if(pizzaArray.getJSONObject(i).getBoolean("allow_doubling")){
									jsonArray.optJSONObject(indexWholeGroup).put("pizzaAllowDoubling",true);
								}else
									jsonArray.optJSONObject(indexWholeGroup).put("pizzaAllowDoubling",false);
								}

							}
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							optionGroups.add(OptionGroupJSON.fromJSON(jsonArray.optJSONObject(i)));
						}
						modifiers.setOptionGroup(optionGroups);
					}catch(Exception ex){
						throw new JSONException(ex);
					}

				}
				else {

					List<OptionGroup> optionGroups = new ArrayList<OptionGroup>();
					for (int i = 0; i < jsonArray.length(); i++) {
						optionGroups.add(OptionGroupJSON.fromJSON(jsonArray.optJSONObject(i)));
					}
					modifiers.setOptionGroup(optionGroups);
				}
			}

			modifiers.setAlcoholContent(jsonObject.optBoolean("alcohol"));

			if(!jsonObject.isNull("images")){
				JSONArray images = jsonObject.optJSONArray("images");
				if(images != null && images.length() > 0){
					List<String> imagesUri= new ArrayList<String>();
					for(int p=0; p < images.length();p++){
						imagesUri.add(images.optString(p));
					}
					modifiers.setImages(imagesUri);
				}
			}

			JSONArray priceArray = jsonObject.optJSONArray("prices");
			if(priceArray != null && priceArray.length() > 0){
				// A single price adds no group. Two or more become a Size group placed at index 0,
				// ahead of the parsed option groups, and the list is created when option_groups
				// was missing.
				if(priceArray.length() > 1){

					List<OptionGroup> optionGroups ;
					if(modifiers.getOptionGroup() != null){
						optionGroups = modifiers.getOptionGroup();
					}else{
						optionGroups = new ArrayList<OptionGroup>();
						modifiers.setOptionGroup(optionGroups);
					}
					OptionGroup priceGroup = OptionGroupJSON.fromPriceJSON(priceArray);
					optionGroups.add(0,priceGroup);

				}
			}
		}else{
			modifiers.setImagePath(JSONUtil.optString(jsonObject, "imagepath"));
			JSONArray optionGroups = jsonObject.optJSONArray("optiongroups");
			List<OptionGroup> modifiersList = new ArrayList<OptionGroup>();
			if (optionGroups != null) {
				for (int i = 0; i < optionGroups.length(); i++) {
					modifiersList.add(OptionGroupJSON.fromJSON(optionGroups.optJSONObject(i)));
				}
			}

			modifiers.setOptionGroup(modifiersList);
		}


		return modifiers;

	}


}
