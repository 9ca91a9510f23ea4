package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.BillingSchemes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BillingSchemesJSON class convert the billingSchemes from JSON object.
 */
public class BillingSchemesJSON {

	/**
	 * Requires a "billingschemes" array; if it is missing, length() throws NullPointerException.
	 */
	public static List<BillingSchemes> fromJSON(JSONObject json) {
        //Api response Arrary of billling Schemes create a new billingsSchemes.
		List<BillingSchemes> billingSchemes = new ArrayList<BillingSchemes>();
		JSONArray jsonBillingSchemes = json.optJSONArray("billingschemes");

        //fetch billing schemes details
		for (int i = 0; i < jsonBillingSchemes.length(); i++) {
			JSONObject jsonCurrentAccount = jsonBillingSchemes.optJSONObject(i);

			BillingSchemes billingScheme = new BillingSchemes();
			/**
			 * Check the JSONObject accounts is not null
			 * set the AccountsList fromJSON.
			 */
			if (!jsonCurrentAccount.isNull("accounts")) {
				billingScheme.setAccountsList(AccountsJSON
						.fromJSON(jsonCurrentAccount));
			}
			billingScheme.setCanCheckBalance(jsonCurrentAccount.optBoolean("cancheckbalance"));
			/**
			 * Check the JSONObject Fileds is not null
			 * set the fields fromJSON.
			 */
			if (!jsonCurrentAccount.isNull("fields")) {
				billingScheme.setFields(FieldsJSON.fromJSON(jsonCurrentAccount));
			}
			billingScheme.setId(jsonCurrentAccount.optLong("id"));
			billingScheme.setName(jsonCurrentAccount.optString("name"));
			billingScheme.setSupportsFullAddressCollection(jsonCurrentAccount
					.optString("supportsfulladdresscollection"));
			billingScheme.setType(jsonCurrentAccount.optString("type"));
			/**
			 * Check the JSONObject Accounts is not null
			 * set the AccountItems fromJSON.
			 */
			if (!jsonCurrentAccount.isNull("accounts")) {
				
				billingScheme
						.setAccountItems(BillingAccountsJSON
								.fromJSON(jsonCurrentAccount));
			}
			billingSchemes.add(billingScheme);
		}
		return billingSchemes;
	}

}
