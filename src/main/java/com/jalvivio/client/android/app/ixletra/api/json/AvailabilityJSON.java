/*
 * Builds an Availability from one JSON object, passing startdate, now, description, always and
 * enddate to the constructor in that order.
 */
package com.jalvivio.client.android.app.ixletra.api.json;

import com.jalvivio.client.android.app.ixletra.api.model.Availability;
import com.jalvivio.client.android.json.JSONUtil;

import org.json.JSONObject;

public class AvailabilityJSON {

	public static Availability fromJSON(JSONObject json) {
		return new Availability(JSONUtil.optString(json, "startdate"),
				JSONUtil.optBoolean(json, "now"), JSONUtil.optString(json,
						"description"), JSONUtil.optBoolean(json, "always"),
				JSONUtil.optString(json, "enddate"));
	}

}
