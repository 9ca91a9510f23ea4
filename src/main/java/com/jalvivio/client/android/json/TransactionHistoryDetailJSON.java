/*
 * Copies walletCode, accrued and redeemed from one transaction-detail object into a
 * TransactionHistoryDetail.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.TransactionHistoryDetail;

import app.util.TextHelper;

import org.json.JSONObject;

public class TransactionHistoryDetailJSON {

	public static TransactionHistoryDetail fromJSON(JSONObject detailJSON) {
		TransactionHistoryDetail transactionHistoryDetail = new TransactionHistoryDetail();
		try {
			transactionHistoryDetail.setWalletCode(JSONUtil.optLong(detailJSON,
					"walletCode"));
			transactionHistoryDetail.setAccrued(JSONUtil.optString(detailJSON, "accrued"));
			transactionHistoryDetail.setRedeemed(JSONUtil.optString(detailJSON, "redeemed"));
		} catch (Exception e) {
			// On any exception the error is logged and the object is returned with whatever fields
			// were set before it.
			TextHelper.logException("Exception in TransactionHistoryDetailJSON", e);
		}
		return transactionHistoryDetail;
	}

}
