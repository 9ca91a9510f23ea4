/*
 * Converts one transaction JSON object into Transactions. The scalar fields are copied first
 * through JSONUtil; then each entry of the required "details" array is turned into a
 * TransactionHistoryDetail by TransactionHistoryDetailJSON, and the list is attached. Errors are
 * logged rather than thrown, so callers always get an object back, possibly only partly filled.
 */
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

	public static Transactions fromJSON(JSONObject transactionsJSON)
			throws JSONException {

		Transactions transaction = new Transactions();
		try {
			// Unlike in TenderItemJSON, these setters run unguarded, so whatever JSONUtil returns
			// for an absent key is stored as is.
			transaction
					.setAuthorized(JSONUtil.optBoolean(transactionsJSON,
							"authorized"));
			transaction.setDatetime(JSONUtil.optString(
					transactionsJSON, "datetime"));
			transaction.setGuestType(JSONUtil.optBoolean(
					transactionsJSON, "guestType"));
			transaction.setOperatorId(JSONUtil.optLong(transactionsJSON,
					"operatorId"));
			transaction.setPosTransactionNumber(JSONUtil.optString(
					transactionsJSON, "posTransactionNumber"));
			transaction.setPromotionName(JSONUtil.optString(
					transactionsJSON, "promotionName"));
			transaction.setPxAuthCode(JSONUtil.optString(
					transactionsJSON, "pxAuthCode"));
			transaction.setSender(JSONUtil.optString(
					transactionsJSON, "sender"));
			transaction.setStoreCode(JSONUtil.optString(
					transactionsJSON, "storeCode"));
			transaction.setStoreMerchant(JSONUtil.optString(
					transactionsJSON, "storeMerchant"));
			transaction.setStoreName(JSONUtil.optString(
					transactionsJSON, "storeName"));
			transaction.setTerminalId(JSONUtil.optString(
					transactionsJSON, "terminalId"));
			transaction.setTransactionId(JSONUtil.optLong(transactionsJSON,
					"transactionId"));
			transaction.setTransactionType(JSONUtil.optString(
					transactionsJSON, "transactionType"));

			// Read with getJSONArray, so a transaction without "details" throws here; the catch
			// keeps the scalar fields already set but leaves the details list unset.
			JSONArray transactionHistoryDetailsJSON = transactionsJSON
					.getJSONArray("details");
			List<TransactionHistoryDetail> transactionHistoryDetailList = new ArrayList<TransactionHistoryDetail>();
			for (int i = 0; i < transactionHistoryDetailsJSON.length(); i++) {
				TransactionHistoryDetail transactionHistoryDetail = TransactionHistoryDetailJSON
						.fromJSON(transactionHistoryDetailsJSON
								.getJSONObject(i));
				transactionHistoryDetailList
						.add(transactionHistoryDetail);
			}
			// The list is attached only after every element converts; a non-object element aborts
			// the loop and no partial list is stored.
			transaction
					.setTransactionsList(transactionHistoryDetailList);

		} catch (Exception e) {
			TextHelper.logException("Exception in TransactionsJSON", e);
		}
		return transaction;
	}
}
