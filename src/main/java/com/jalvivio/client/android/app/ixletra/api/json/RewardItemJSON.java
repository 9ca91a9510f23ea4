/*
 * Copies one reward object into a RewardItem, reading every key with a default, so a missing key
 * gives 0, false or an empty string.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.RewardItem;

import org.json.JSONObject;

/** A loyalty reward: an OlO membership reward, or an Open Dining reward named by its key. */
public class RewardItemJSON {

	public static RewardItem fromJSON(JSONObject json) {
		RewardItem rewardItem = new RewardItem();
		rewardItem.setKey(json.optString("key"));
		rewardItem.setRewardId(json.optLong("rewardid"));
		rewardItem.setMembershipId(json.optLong("membershipid"));
		rewardItem.setReference(json.optLong("reference"));
		// Uses label when it is present, and otherwise name.
		rewardItem.setLabel(json.optString("label", json.optString("name")));
		rewardItem.setDescription(json.optString("description"));
		rewardItem.setType(json.optString("type"));
		rewardItem.setValue(json.optLong("value"));
		rewardItem.setImageUrl(json.optString("imageurl"));
		rewardItem.setExpirationDate(json.optString("expirationdate"));
		// quantityavailable is kept as a double with a default of 0, unlike quantityapplied, which
		// is a long.
		rewardItem.setQuantityAvailable(json.optDouble("quantityavailable", 0));
		rewardItem.setQuantityApplied(json.optLong("quantityapplied"));
		rewardItem.setApplied(json.optBoolean("applied"));
		// The checked state starts equal to applied, because both are read from the same key.
		rewardItem.setChecked(json.optBoolean("applied"));
		return rewardItem;
	}
}
