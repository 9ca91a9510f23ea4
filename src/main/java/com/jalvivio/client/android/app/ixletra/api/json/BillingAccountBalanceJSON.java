package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.BillingAccountBalance;

import org.json.JSONObject;

/**
 * BillingAccountBalanceJSON class to set BillingAccountBalance fromJSON.
 */
public class BillingAccountBalanceJSON {
	
	/**
	 * @param json JSON object that may hold a "balance" object
	 * @return Returns the BillingAccountBalance object.
	 */
	public static BillingAccountBalance fromJSON(JSONObject json) {
		BillingAccountBalance billingAccountBalance = new BillingAccountBalance();
		/**
		 * If JSON object has not null.**/
		if (json.optJSONObject("balance") != null) {
			// Replaces the parameter, so the fields below are read from the nested object.
			json = json.optJSONObject("balance");
			billingAccountBalance.setBalance(json.optString("balance"));
			billingAccountBalance.setMessage(json.optString("message"));
			billingAccountBalance.setSuccess(json.optBoolean("success"));
		}
		return billingAccountBalance;
	}
}
