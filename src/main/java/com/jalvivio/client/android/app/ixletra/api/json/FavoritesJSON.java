package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.Favorites;

import org.json.JSONObject;

/** One of the user's favourite restaurants ({"id", "vendorid", "vendorname", "name", ...}). */
public class FavoritesJSON {

	public static Favorites fromJSON(JSONObject json) {
		return OrderServiceSelectionJSON.RESTAURANT_GSON.fromJson(json.toString(), Favorites.class);
	}
}
