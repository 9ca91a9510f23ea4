/*
 * Fills a WalletInfo from one wallet JSON object, logging any exception and returning the object
 * as filled so far.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.WalletInfo;

import app.util.TextHelper;

import org.json.JSONObject;

public class WalletInfoJSON {

	public static WalletInfo fromJSON(JSONObject walletJSON) {
		WalletInfo walletInfo = new WalletInfo();
		try {

			walletInfo.setWalletCode(JSONUtil.optLong(walletJSON,
					"walletCode"));
			// The wallet name is read from the "name" key, not from "walletName".
			walletInfo.setWalletName(JSONUtil.optString(walletJSON,
					"name"));
			walletInfo.setScale(JSONUtil.optString(walletJSON, "scale"));

		} catch (Exception e) {
			TextHelper.logException("Exception in WalletInfoJSON", e);
		}
		return walletInfo;
	}

}
