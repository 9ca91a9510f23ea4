/*
 * Maps the accounts array of a billing response to a list of BillingAccounts, one per element, in
 * array order.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.BillingAccounts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingAccountsJSON {

	public static List<BillingAccounts> fromJSON(JSONObject json) {
		List<BillingAccounts> billingAccounts = new ArrayList<BillingAccounts>();
		JSONArray jsonBillingAccounts = json.optJSONArray("accounts");
		for (int i = 0; i < jsonBillingAccounts.length(); i++) {
			JSONObject jsonCurrentAccount = jsonBillingAccounts.optJSONObject(i);

			BillingAccounts billingAccount = new BillingAccounts();

			// Missing keys read as defaults: accountid as 0 and the string fields as empty.
			billingAccount.setAccountId(jsonCurrentAccount
					.optLong("accountid"));
			billingAccount.setAccountType(jsonCurrentAccount
					.optString("accounttype"));
			// Passes the whole account object. The balance parser descends into its nested balance
			// object and leaves an empty balance when there is none.
			billingAccount.setBalance(BillingAccountBalanceJSON
					.fromJSON(jsonCurrentAccount));
			billingAccount.setCardSuffix(jsonCurrentAccount
					.optString("cardsuffix"));
			billingAccount
					.setCardType(jsonCurrentAccount.optString("cardtype"));
			billingAccount.setDescription(jsonCurrentAccount
					.optString("description"));
			billingAccount.setExpiration(jsonCurrentAccount
					.optString("expiration"));
			// optBoolean reads a missing removable flag as false.
			billingAccount.setRemovable(jsonCurrentAccount
					.optBoolean("removable"));
			billingAccounts.add(billingAccount);

		}
		return billingAccounts;
	}
}
