/*
 * Builds an Image from the groupname and filename keys of one image object, using an empty string
 * for either key that is absent.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.Image;

import org.json.JSONObject;

public class ImageJSON {

	public static Image fromJSON(JSONObject json) {
		return new Image(json.optString("groupname"), json.optString("filename"));
	}
}
