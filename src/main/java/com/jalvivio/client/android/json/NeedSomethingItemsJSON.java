/*
 * Parses a category JSON object into NeedSomethingItems. The code and name keys become the
 * category id and name through JSONUtil.optString. Each element of the items array is parsed by
 * OrderableItemFieldsJSON into a list. A null json returns null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.NeedSomethingItems;
import com.jalvivio.client.android.api.OrderableItemNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedSomethingItemsJSON {	
	public static NeedSomethingItems fromJSON(JSONObject json) throws JSONException
    {
        if(json == null)
        {
            return null;
        }
        
        NeedSomethingItems value = new NeedSomethingItems();
      
        // Category id is read from the "code" key.
        value.setCategoryId(JSONUtil.optString(json, "code"));
        
    	String categoryIdText = ""+value.getCategoryId();
		String codeAndNameText = "Code"+JSONUtil.optString(json, "code")+"Name"+JSONUtil.optString(json, "name");
		 value.setName(JSONUtil.optString(json, "name"));
		JSONArray itemsArray = json.optJSONArray("items");
		String itemsText = ""+itemsArray;
		// Without an items array the list setter is never called, while an empty array sets an
		// empty list.
		if (itemsArray != null) {
			List<OrderableItemNames> posOrableItemsList = new ArrayList<OrderableItemNames>();       
			for(int i = 0; i<itemsArray.length(); i++){
				// A non-object element makes getJSONObject throw JSONException, which aborts
				// parsing the whole category.
				posOrableItemsList.add(OrderableItemFieldsJSON.fromJSON(itemsArray.getJSONObject(i)));
			 } 
			 value.setPosOrableItems(posOrableItemsList);
		}
		
		return value;
    }
}
