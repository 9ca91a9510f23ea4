/*
 * Parses a transaction-history response into a TransactionHistory by converting the required
 * walletInfo and transactions arrays element by element, through WalletInfoJSON and
 * TransactionsJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.Transactions;
import com.jalvivio.client.android.api.WalletInfo;

import app.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistoryJSON {

	public static TransactionHistory fromJSON(JSONObject historyJson)
			throws JSONException {

		TransactionHistory transactionHistory = new TransactionHistory();
		try {
			// getJSONArray throws when the key is missing or is not an array, and the catch below
			// then returns the history with no wallets or transactions.
			JSONArray walletInfoJSON = historyJson.getJSONArray("walletInfo");
			List<WalletInfo> walletInfo = new ArrayList<WalletInfo>();
			for (int i = 0; i < walletInfoJSON.length(); i++) {
				WalletInfo wallet = WalletInfoJSON.fromJSON(walletInfoJSON
						.getJSONObject(i));
				walletInfo.add(wallet);
			}
			// Wallets are stored before transactions are read, so a bad transactions array still
			// leaves the wallet info set.
			transactionHistory.setWalletInfo(walletInfo);

			JSONArray transactionArray = historyJson
					.getJSONArray("transactions");
			String transactionsText = "transactions"
					+ historyJson.getJSONArray("transactions");
			List<Transactions> transactions = new ArrayList<Transactions>();
			for (int i = 0; i < transactionArray.length(); i++) {
				Transactions transaction = TransactionsJSON
						.fromJSON(transactionArray.getJSONObject(i));
				transactions.add(transaction);
			}
			// The list is stored only after the whole loop, so one non-object element drops every
			// transaction, not just that one.
			transactionHistory
					.setTransactions(transactions);

		} catch (Exception e) {
			TextHelper.logException("Exception in TransactionHistoryJSON", e);
		}
		return transactionHistory;
	}

}
