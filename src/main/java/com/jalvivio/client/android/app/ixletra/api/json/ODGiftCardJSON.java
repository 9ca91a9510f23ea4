/*
 * Copies a gift card response into an ODGiftCardInfo, one field per key, with no provider check.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.ODGiftCardInfo;

import org.json.JSONObject;

public class ODGiftCardJSON {

    public static ODGiftCardInfo fromJSON(JSONObject object) {
        ODGiftCardInfo odGiftCard = new ODGiftCardInfo();
        // A missing success key reads as false, and missing text keys read as empty strings.
        odGiftCard.setSuccess(object.optBoolean("success"));
        odGiftCard.setBalance(object.optString("balance"));
        odGiftCard.setFromGiftCard(object.optString("from_gc"));
        odGiftCard.setFromUser(object.optString("from_user"));
        odGiftCard.setError(object.optString("error"));
        return odGiftCard;
    }
}
