/*
 * Maps one product object into a Product according to the active provider, which ApiProvider
 * reports at call time: MM first, then Open Dining, then OlO as the fallback. Each branch reads
 * its own keys and fills only the Product fields it has, leaving the rest at their defaults. Only
 * the OlO branch uses storeGroupId, to choose the image file.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import android.text.TextUtils;

import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.GroupItems;
import com.jalvivio.client.android.app.ixletra.api.model.Image;
import com.jalvivio.client.android.app.ixletra.api.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.mapper.GroupItemsJson;

/**
 * A product of a menu category. MM groups carry their items (the variants a catering order picks
 * from); Open Dining items carry image URLs; OlO products carry images per image group, and
 * storeGroupId picks the one shown in the list.
 */
public class ProductJSON {

	public static Product fromJSON(JSONObject json, String storeGroupId) {
		Product product = new Product();
		if (ApiProvider.getInstance().isMMProvider()) {
			product.setId(json.optString("id"));
			product.setName(json.optString("name"));
			product.setDescription(json.optString("description"));
			product.setSequence(json.optInt("sequence"));
			product.setImageUrlSuffix(json.optString("image"));
			List<GroupItems> items = new ArrayList<GroupItems>();
			JSONArray itemsArray = json.optJSONArray("items");
			if (itemsArray != null) {
				for (int i = 0; i < itemsArray.length(); i++) {
					// Only items flagged availableOnline are kept, so a group whose items are all
					// offline gets an empty item list, not null.
					if (itemsArray.optJSONObject(i).optBoolean("availableOnline")) {
						items.add(GroupItemsJson.fromJSON(itemsArray.optJSONObject(i), "group"));
					}
				}
			}
			product.setItemList(items);
		} else if (ApiProvider.getInstance().isOpenDiningProvider()) {
			product.setOdId(json.optString("id"));
			// Uses the category key when name is absent.
			product.setName(json.optString("name", json.optString("category")));
			product.setDescription(json.optString("description"));
			product.setCost(json.optDouble("price", 0));
			product.isSoldOut = json.optBoolean("sold_out");
			List<String> images = new ArrayList<String>();
			JSONArray imagesArray = json.optJSONArray("images");
			if (imagesArray != null) {
				for (int i = 0; i < imagesArray.length(); i++) {
					images.add(imagesArray.optString(i));
				}
			}
			product.setImages(images);
		} else {
			product.setId(json.optString("id"));
			product.setName(json.optString("name"));
			product.setDescription(json.optString("description"));
			// A missing cost reads as 0, as a missing price does in the Open Dining branch.
			product.setCost(json.optDouble("cost", 0));
			product.setBaseCalories(json.optString("basecalories"));
			product.setMaxCalories(json.optString("maxcalories"));
			product.setCaloriesSeparator(json.optString("caloriesseparator"));
			product.setSequence(json.optInt("sequence"));
			product.isSoldOut = json.optBoolean("issoldout");
			List<Image> imageList = new ArrayList<Image>();
			// imagefilename is the default suffix; an image whose group matches, found in the loop
			// below, replaces it.
			String imageUrlSuffix = json.optString("imagefilename");
			JSONArray imagesArray = json.optJSONArray("images");
			if (imagesArray != null) {
				for (int i = 0; i < imagesArray.length(); i++) {
					Image image = ImageJSON.fromJSON(imagesArray.optJSONObject(i));
					imageList.add(image);
					// Group names are compared ignoring case, and the last match wins. For
					// example, storeGroupId "app" with groups "web" → a.png and "APP" → b.png
					// gives b.png. With no match, or an empty storeGroupId, the imagefilename
					// value stays.
					if (!TextUtils.isEmpty(storeGroupId) && storeGroupId.equalsIgnoreCase(image.getGroupName())) {
						imageUrlSuffix = image.getFileName();
					}
				}
			}
			product.setImageList(imageList);
			// Every image is kept in the list, matched or not; only the suffix reflects the chosen
			// group.
			product.setImageUrlSuffix(imageUrlSuffix);
		}
		return product;
	}
}
