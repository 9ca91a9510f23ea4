package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.WalletInfo;

import app.util.TextHelper;

import org.json.JSONObject;

public class WalletInfoJSON {

	/**
	 * Reads walletCode, "name" and scale; a failure is logged and a partly filled WalletInfo
	 * returned.
	 */
	public static WalletInfo fromJSON(JSONObject transactionsJSON) {
		WalletInfo walletInfo = new WalletInfo();
		try {

			walletInfo.setWalletCode(JSONUtil.optLong(transactionsJSON,
					"walletCode"));
			walletInfo.setWalletName(JSONUtil.optString(transactionsJSON,
					"name"));
			walletInfo.setScale(JSONUtil.optString(transactionsJSON, "scale"));

		} catch (Exception e) {
			TextHelper.logException("Exception in WalletInfoJSON", e);
		}
		return walletInfo;
	}

}
