package com.jalvivio.client.android.json;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.AvailableRewards;
import com.jalvivio.client.android.api.Check;
import com.jalvivio.client.android.api.CheckWithRewards;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an open check reply: the check (its fields named as in Check), the rewards that can
 * be applied to it and the amount a tip is based on.
 */
public class CheckWithRewardsJSON {

	public static CheckWithRewards fromJSON(JSONObject json) throws JSONException {
		CheckWithRewards value = new CheckWithRewards();
		value.setCheck(new Gson().fromJson(json.getJSONObject("check").toString(), Check.class));
		List<AvailableRewards> rewards = new ArrayList<AvailableRewards>();
		JSONArray array = json.optJSONArray("availableRewards");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				AvailableRewards reward = new AvailableRewards();
				reward.setWalletCode(item.getLong("walletCode"));
				reward.setName(JSONUtil.optString(item, "name"));
				reward.setShortName(JSONUtil.optString(item, "shortName"));
				reward.setTinyName(JSONUtil.optString(item, "tinyName"));
				reward.setLongName(JSONUtil.optString(item, "longName"));
				reward.setDescription(JSONUtil.optString(item, "description"));
				reward.setBalance(item.optDouble("balance", 0));
				reward.setAdditionalExpiringBalance(item.optDouble("additionalExpiringBalance", 0));
				reward.setIsCustomerVisible(JSONUtil.optBoolean(item, "isCustomerVisible"));
				reward.setGiftTable(JSONUtil.optBoolean(item, "giftTable"));
				rewards.add(reward);
			}
		}
		value.setAvailableRewards(rewards);
		value.setbaseTipAmount(JSONUtil.optString(json, "baseTipAmount"));
		return value;
	}
}
