package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CreditCardTenderItem;
import com.jalvivio.client.android.api.TenderItemDetailParams;

import org.json.JSONObject;

/**
 * Converts the card detail of a tender item, with its authorization parameters.
 */
public class TenderItemDetailJSON {

	public static CreditCardTenderItem fromJSON(JSONObject json) {
		CreditCardTenderItem value = new CreditCardTenderItem();
		value.setCardHolder(JSONUtil.optString(json, "cardHolder"));
		value.setCardType(JSONUtil.optString(json, "cardType"));
		value.setExpiration(JSONUtil.optString(json, "expiration"));
		value.setIin(JSONUtil.optString(json, "iin"));
		JSONObject paramsJSON = json.optJSONObject("tenderItemDetail");
		if (paramsJSON != null) {
			TenderItemDetailParams params = new TenderItemDetailParams();
			params.setAuthorizationCode(JSONUtil.optString(paramsJSON, "authorizationCode"));
			params.setMaskedCardNumber(JSONUtil.optString(paramsJSON, "maskedCardNumber"));
			value.setTenderItem(params);
		}
		return value;
	}
}
