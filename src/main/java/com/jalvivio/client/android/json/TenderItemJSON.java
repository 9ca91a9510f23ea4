/*
 * Maps a tender-item JSON object onto a TenderItem. Each scalar field is copied only when JSONUtil
 * yields a non-null value, and the optional "detail" object is handed to TenderItemDetailJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.TenderItem;

import app.util.TextHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class TenderItemJSON.
 * 
 */
public class TenderItemJSON {

	public static TenderItem fromJSON(JSONObject tenderItemJSON) throws JSONException {
		// A null input gives null rather than an empty TenderItem.
		if (tenderItemJSON == null) {
			return null;
		}
		TenderItem tenderItem = new TenderItem();
		try {
			// Guarding each setter keeps the TenderItem defaults for absent keys instead of
			// overwriting them.
			if(JSONUtil.optString(tenderItemJSON, "amount")!=null){
			tenderItem.setAmount(JSONUtil.optString(tenderItemJSON, "amount"));
			}
			if(JSONUtil.optString(tenderItemJSON, "itemId")!=null){
			tenderItem.setItemId(JSONUtil.optString(tenderItemJSON, "itemId"));
			}
			if(JSONUtil.optString(tenderItemJSON, "name")!=null){
			tenderItem.setName(JSONUtil.optString(tenderItemJSON, "name"));
			}
			if(JSONUtil.optString(tenderItemJSON, "referenceLine")!=null){
			tenderItem.setReferenceLine(JSONUtil.optString(tenderItemJSON, "referenceLine"));
			}
			if(JSONUtil.optLong(tenderItemJSON, "seat")!=null){
			tenderItem.setSeat(JSONUtil.optLong(tenderItemJSON, "seat"));
			}
			if(JSONUtil.optString(tenderItemJSON, "type")!=null){
			tenderItem.setType(JSONUtil.optString(tenderItemJSON, "type"));
			}
			JSONObject detailJSON = tenderItemJSON.optJSONObject("detail");
			if (detailJSON != null) {
				tenderItem
						.setTenderItemDetails(TenderItemDetailJSON.fromJSON(detailJSON));
			}
		} catch (Exception e) {
			// Any failure is logged and the partly filled item is still returned, keeping the
			// fields set before the error.
			TextHelper.logException("Exception in tender item Json", e);
		}
		return tenderItem;
	}
}
