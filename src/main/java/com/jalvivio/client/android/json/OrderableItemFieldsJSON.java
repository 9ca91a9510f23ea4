/*
 * Maps one item JSON object to OrderableItemNames: the item id comes from code and the name from
 * name, both trimmed, with blank or missing values becoming null. A null json returns null.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.OrderableItemNames;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderableItemFieldsJSON {
	public static OrderableItemNames fromJSON(JSONObject json) throws JSONException
    {
        if(json == null)
        {
            return null;
        }
        
       
        	OrderableItemNames orderableItems = new OrderableItemNames();
        	
        	orderableItems.setItemId(JSONUtil.optString(json, "code"));
        	orderableItems.setName(JSONUtil.optString(json, "name"));
        	
        	String nameAndItemIdText = "get name"+orderableItems.getName()+"get itemId"+orderableItems.getItemId();
        
    	return orderableItems;
    }

   
}
