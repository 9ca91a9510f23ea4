/*
 * Copies a loyalty scheme's id, name, label, provider and cancheckbalance flag into Rewards; a
 * missing key gives 0, an empty string or false.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.Rewards;

import org.json.JSONObject;

/** A loyalty scheme the user belongs to. */
public class RewardsJSON {

	public static Rewards fromJSON(JSONObject json) {
		Rewards rewards = new Rewards();
		rewards.setId(json.optLong("id"));
		rewards.setName(json.optString("name"));
		rewards.setLabel(json.optString("label"));
		rewards.setProvider(json.optString("provider"));
		rewards.setCanCheckBalance(json.optBoolean("cancheckbalance"));
		return rewards;
	}
}
