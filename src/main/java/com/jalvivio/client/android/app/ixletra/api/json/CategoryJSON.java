/*
 * Parses one menu category into a Category with its products, using the JSON shape of the active
 * provider. The store group id is passed to every ProductJSON call. In the default branch it also
 * picks which category image supplies the image URL.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import android.text.TextUtils;

import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.model.Category;
import com.jalvivio.client.android.app.ixletra.api.model.Image;
import com.jalvivio.client.android.app.ixletra.api.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryJSON {

	public static Category fromJSON(JSONObject json, final String storeGroupId) {
		final Category category = new Category();
		if (ApiProvider.getInstance().isMMProvider()) {
            // MM categories list their products under groups and give the image URL directly.
            category.setId(json.optLong("id"));
            category.setName(json.optString("name"));
            category.setAbbreviation(json.optString("abbreviation"));
            category.setActive(json.optBoolean("isActive"));
            category.setAvailableOnline(json.optBoolean("availableOnline"));
            category.setAlias(json.optString("alias"));
            category.setSequence(json.optInt("sequence"));
            category.setImageUrl(json.optString("image"));
            JSONArray productsArray = json.optJSONArray("groups");
            List<Product> products = new ArrayList<Product>();
            if (productsArray != null) {
                for (int i = 0; i < productsArray.length(); i++) {
                    products.add(ProductJSON.fromJSON(
                            productsArray.optJSONObject(i), storeGroupId));
                }
            }
            category.setProducts(products);
        } else if(ApiProvider.getInstance().isOpenDiningProvider()) {
            // The category object itself also describes its single product.
            category.setOdId(json.optString("id"));
            // For this provider, the name comes from the category key and the id is kept as a
            // string.
            category.setName(json.optString("category"));
            category.setDescription(json.optString("description"));
            List<Product> products = new ArrayList<Product>();
            products.add(ProductJSON.fromJSON(json,storeGroupId));
            category.setProducts(products);

        } else {
            /**
             * Method to set the categoryJson fromJson
             * Category fields: id, name, description, images, products.
             */
			category.setId(json.optLong("id"));
			category.setName(json.optString("name"));
			category.setDescription(json.optString("description"));

			JSONArray productsJson = json.optJSONArray("products");
			JSONArray imagesArray = json.optJSONArray("images");

			/**
			 * creates imageList of jsonobjects
			 * parses the JSON and  set the imagesJson to category.
			 */

			List<Image> images = new ArrayList<Image>();

			String imageUrl = "";
			// Picks one image: the first whose group name matches storeGroupId ignoring case,
			// otherwise the last parsed image, because the loop ends on it. Example: with groups
			// web, mobile and kiosk, storeGroupId MOBILE picks mobile, while tv or an empty id
			// picks kiosk.
			if (imagesArray != null) {
				Image localImage = null;
				for (int i = 0; i < imagesArray.length(); i++) {
					localImage = ImageJSON.fromJSON(imagesArray
							.optJSONObject(i));
					if (!TextUtils.isEmpty(storeGroupId)
							&& !TextUtils.isEmpty(localImage.getGroupName())
							&& localImage.getGroupName().equalsIgnoreCase(
									storeGroupId)) {
						break;
					}
				}
				images.add(localImage != null ? localImage : ImageJSON
						.fromJSON(imagesArray
								.optJSONObject(imagesArray.length() - 1)));
                // Only this image's file name reaches the category; the images list is not stored
                // on it. With no images array, the URL stays "".
                imageUrl = images.get(0).getFileName();

			}
			category.setImageUrl(imageUrl);


			List<Product> products = new ArrayList<Product>();
			// A missing products array leaves an empty, non-null product list.
			if (productsJson != null) {
				for (int i = 0; i < productsJson.length(); i++) {
					products.add(ProductJSON.fromJSON(
							productsJson.optJSONObject(i), storeGroupId));
				}

			}
			category.setProducts(products);
		}

		return category;

	}

}
