/*
 * Builds a RewardItemConfig from one reward-item JSON object. Scalar fields are copied through
 * JSONUtil, the thumbnail and main images are downloaded through RestClient from baseUrl joined
 * with their relative paths, and the priceList and styles arrays become lists, with each style
 * built by StylesJSON. The downloads run inline during parsing, so the call needs the Context and
 * returns only after both fetches succeed or fail. A failed fetch is printed and skipped, and
 * parsing goes on with the remaining fields.
 */
package com.jalvivio.client.android.json;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.Style;
import com.jalvivio.client.android.rest.RestClient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardItemConfigJSON {

	public static RewardItemConfig fromJSON(JSONObject object, Context context,
			String baseUrl) {
		RewardItemConfig rewardItemConfig = new RewardItemConfig();
		rewardItemConfig.setItemType(JSONUtil.optString(object, "itemType"));
		rewardItemConfig.setCode(JSONUtil.optString(object, "code"));
		rewardItemConfig.setExpirationDays(JSONUtil.optString(object,
				"expirationDays"));
		rewardItemConfig.setLabel(JSONUtil.optString(object, "label"));
		rewardItemConfig
				.setDescription(JSONUtil.optString(object, "description"));
		// The stored path is appended to baseUrl with no separator added, so a base "B/" and a
		// path "t.png" give "B/t.png"; baseUrl must end exactly where the path begins.
		if (JSONUtil.optString(object, "thumbnailImageUrl") != null) {
			try {
				String url = baseUrl
						+ JSONUtil.optString(object, "thumbnailImageUrl");
				Bitmap bitmap = null;
				if (url != null) {
					bitmap = RestClient.fetchBitMapImage(context, url);
					rewardItemConfig.setImgThumbnailBitMap(bitmap);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (JSONUtil.optString(object, "imageUrl") != null) {
			try {
				// The full URL is stored before the download, so it is kept even when the fetch
				// below throws.
				rewardItemConfig.setImageUrl(baseUrl
						+ JSONUtil.optString(object, "imageUrl"));
				String url = baseUrl
						+ JSONUtil.optString(object, "imageUrl");
				Bitmap bitmap = null;
				if (url != null) {
					bitmap = RestClient.fetchBitMapImage(context, url);
					rewardItemConfig.setImgImage(bitmap);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		rewardItemConfig.setPrice(JSONUtil.optString(object, "price"));
		// The flag is set only when present, so a missing key leaves the RewardItemConfig default
		// untouched.
		if (JSONUtil.optBoolean(object, "customerPriceEnabled") != null) {
			rewardItemConfig.setCustomerPriceEnabled(JSONUtil.optBoolean(
					object, "customerPriceEnabled"));
		}
		rewardItemConfig.setPriceRangeLow(JSONUtil.optString(object,
				"priceRangeLow"));
		rewardItemConfig.setPriceRangeHigh(JSONUtil.optString(object,
				"priceRangeHigh"));
		rewardItemConfig.setInitialPrice(JSONUtil.optString(object,
				"initialPrice"));

		// A missing or empty priceList yields an empty list, never null; entries are read with
		// optString, so ["5","10"] and [5,10] both become "5" and "10".
		JSONArray priceArray = object.optJSONArray("priceList");
		List<String> priceLists = new ArrayList<String>();
		if (priceArray != null && priceArray.length() > 0) {
			for (int i = 0; i < priceArray.length(); i++) {
				priceLists.add(priceArray.optString(i));
			}
		}
		rewardItemConfig.setPriceList(priceLists);

		JSONArray styleArray = object.optJSONArray("styles");
		List<Style> styles = new ArrayList<Style>();
		if (styleArray != null && styleArray.length() > 0) {
			for (int i = 0; i < styleArray.length(); i++) {
				// optJSONObject gives null for an entry that is not an object, and that null is
				// passed straight to StylesJSON.fromJSON.
				JSONObject styleObject = styleArray.optJSONObject(i);
				Style style = StylesJSON.fromJSON(styleObject);
				styles.add(style);
			}
		}
		rewardItemConfig.setStyles(styles);

		rewardItemConfig.setOnCardRewardWalletCode(JSONUtil.optString(object,
				"onCardRewardWalletCode"));
		rewardItemConfig.setOnCardRewardAmount(JSONUtil.optString(object,
				"onCardRewardAmount"));
		if (JSONUtil.optBoolean(object, "onCardRewardGiftable") != null) {
			rewardItemConfig.setOnCardRewardGiftable(JSONUtil.optBoolean(
					object, "onCardRewardGiftable"));
		}
		return rewardItemConfig;
	}

}
