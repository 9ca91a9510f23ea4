package com.jalvivio.client.android.app.ixletra.api.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The ids of the accounts a billing scheme holds for the user. */
public class AccountsJSON {

	public static List<Long> fromJSON(JSONObject json) {
		List<Long> accountIds = new ArrayList<Long>();
		JSONArray accounts = json.optJSONArray("accounts");
		if (accounts != null) {
			for (int i = 0; i < accounts.length(); i++) {
				accountIds.add(accounts.optJSONObject(i).optLong("accountid"));
			}
		}
		return accountIds;
	}
}
