package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.CompletedMobilePayment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the "completed" array of a completed-orders reply into payments, in reply order. A
 * missing array gives an empty list.
 */
public class PBMMobilePaymentJSON {

	public static List<CompletedMobilePayment> fromJSON(JSONObject json) {
		List<CompletedMobilePayment> payments = new ArrayList<CompletedMobilePayment>();
		JSONArray array = json.optJSONArray("completed");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				CompletedMobilePayment payment = new CompletedMobilePayment();
				payment.setAmount(JSONUtil.optString(item, "amount"));
				payment.setCode(JSONUtil.optString(item, "code"));
				payment.setDate(JSONUtil.optString(item, "date"));
				payments.add(payment);
			}
		}
		return payments;
	}
}
