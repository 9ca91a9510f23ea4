/*
 * Builds a Program from JSON by reading programType and label, then four arrays: itemConfigs,
 * paymentMethodTypes, shippingOptions and cardTypes. Each array is parsed element by element with
 * its own converter. Every list setter is called even when its array is missing or empty, so each
 * list on the Program is non-null, though it may be empty. Only the item configs receive the
 * context and image base URL.
 */
package com.jalvivio.client.android.json;

import android.content.Context;

import com.jalvivio.client.android.api.CardTypeEntry;
import com.jalvivio.client.android.api.PaymentMethodTypeEntry;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.ShippingOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramJSON {
	
	public static Program fromJSON(JSONObject json,Context context,String imageBaseUrl) throws JSONException {
		
		// json must be non-null. The JSONUtil reads tolerate null, but the optJSONArray call below
		// would throw NullPointerException.
		Program program = new Program();
		
		
		program.setProgramType(JSONUtil.optString(json, "programType"));
		program.setLabel(JSONUtil.optString(json, "label"));
		
		JSONArray itemConfigJSONArray = json.optJSONArray("itemConfigs");
		List<RewardItemConfig> itemConfigLst = new ArrayList<RewardItemConfig>();
		if(itemConfigJSONArray != null && itemConfigJSONArray.length() > 0){
			for(int i=0; i<itemConfigJSONArray.length();i++){				
				// optJSONObject returns null for an element that is not an object, so no exception
				// is raised here. The converter then receives null, and how it handles that
				// decides whether a null entry reaches the list.
				itemConfigLst.add(RewardItemConfigJSON.fromJSON(itemConfigJSONArray.optJSONObject(i), context, imageBaseUrl));
			}			
		}
		program.setItemConfig(itemConfigLst);
		

		JSONArray paymentMethodTypesJSONArray = json.optJSONArray("paymentMethodTypes");
		List<PaymentMethodTypeEntry> paymentMethodLst = new ArrayList<PaymentMethodTypeEntry>();
		if(paymentMethodTypesJSONArray != null && paymentMethodTypesJSONArray.length() > 0){
			for(int i=0; i<paymentMethodTypesJSONArray.length();i++){				
				// This loop and the two below follow the item-config pattern, but their converters
				// take only the JSON element.
				paymentMethodLst.add(PaymentMethodTypeEntryJSON.fromJSON(paymentMethodTypesJSONArray.optJSONObject(i)));
			}			
		}
		program.setPaymentMethodType(paymentMethodLst);
		
		
		// Shipping options are read from the "shippingOptions" key.
		JSONArray shippingOptionsJSONArray = json.optJSONArray("shippingOptions");
		List<ShippingOption> shippingOptionLst= new ArrayList<ShippingOption>();
		if(shippingOptionsJSONArray != null && shippingOptionsJSONArray.length() > 0){
			for(int i=0; i<shippingOptionsJSONArray.length();i++){				
				shippingOptionLst.add(ShippingOptionJSON.fromJSON(shippingOptionsJSONArray.optJSONObject(i)));
			}			
		}
		program.setShippingOptions(shippingOptionLst);
		
		
		JSONArray cardTypesJSONArray = json.optJSONArray("cardTypes");
		List<CardTypeEntry> cardTypeEntryLst= new ArrayList<CardTypeEntry>();
		if(cardTypesJSONArray != null && cardTypesJSONArray.length() > 0){
			for(int i=0; i<cardTypesJSONArray.length();i++){				
				cardTypeEntryLst.add(CardTypeEntryJSON.fromJSON(cardTypesJSONArray.optJSONObject(i)));
			}			
		}
		program.setCardtypeEntry(cardTypeEntryLst);
		
		return program;
	}
	
	
}
