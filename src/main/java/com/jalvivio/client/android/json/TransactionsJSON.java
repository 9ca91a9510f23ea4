package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.TransactionHistoryDetail;
import com.jalvivio.client.android.api.Transactions;

import app.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionsJSON {

	/**
	 * Copies the scalar fields of one transaction, then its "details" array. Failures are logged,
	 * not thrown, despite the declared JSONException.
	 */
	public static Transactions fromJSON(JSONObject transactionsJSON)
			throws JSONException {

		Transactions transactionHistoryCounts = new Transactions();
		try {
			transactionHistoryCounts
					.setAuthorized(JSONUtil.optBoolean(transactionsJSON,
							"authorized"));
			transactionHistoryCounts.setDatetime(JSONUtil.optString(
					transactionsJSON, "datetime"));
			transactionHistoryCounts.setGuestType(JSONUtil.optBoolean(
					transactionsJSON, "guestType"));
			transactionHistoryCounts.setOperatorId(JSONUtil.optLong(transactionsJSON,
					"operatorId"));
			transactionHistoryCounts.setPosTransactionNumber(JSONUtil.optString(
					transactionsJSON, "posTransactionNumber"));
			transactionHistoryCounts.setPromotionName(JSONUtil.optString(
					transactionsJSON, "promotionName"));
			transactionHistoryCounts.setPxAuthCode(JSONUtil.optString(
					transactionsJSON, "pxAuthCode"));
			transactionHistoryCounts.setSender(JSONUtil.optString(
					transactionsJSON, "sender"));
			transactionHistoryCounts.setStoreCode(JSONUtil.optString(
					transactionsJSON, "storeCode"));
			transactionHistoryCounts.setStoreMerchant(JSONUtil.optString(
					transactionsJSON, "storeMerchant"));
			transactionHistoryCounts.setStoreName(JSONUtil.optString(
					transactionsJSON, "storeName"));
			transactionHistoryCounts.setTerminalId(JSONUtil.optString(
					transactionsJSON, "terminalId"));
			transactionHistoryCounts.setTransactionId(JSONUtil.optLong(transactionsJSON,
					"transactionId"));
			transactionHistoryCounts.setTransactionType(JSONUtil.optString(
					transactionsJSON, "transactionType"));

			// A missing "details" array raises here after all scalar fields are set, so the
			// returned transaction has data but no details list.
			JSONArray transactionHistoryDetailsJSON = transactionsJSON
					.getJSONArray("details");
			List<TransactionHistoryDetail> transactionHistoryDetailList = new ArrayList<TransactionHistoryDetail>();
			// A non-object element stops the loop and the list collected so far is discarded,
			// since the setter is never reached.
			for (int i = 0; i < transactionHistoryDetailsJSON.length(); i++) {
				TransactionHistoryDetail transactionHistoryDetailJSON = TransactionHistoryDetailJSON
						.fromJSON(transactionHistoryDetailsJSON
								.getJSONObject(i));
				transactionHistoryDetailList
						.add(transactionHistoryDetailJSON);
			}
			transactionHistoryCounts
					.setTransactionsList(transactionHistoryDetailList);

		} catch (Exception e) {
			TextHelper.logException("Exception in TransactionsJSON", e);
		}
		return transactionHistoryCounts;
	}
}
