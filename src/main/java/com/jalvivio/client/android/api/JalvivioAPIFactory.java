/*
 * Builds a new JalvivioAPIImpl on every call from the six given strings, so callers must keep the
 * returned instance if they want one shared client.
 */
package com.jalvivio.client.android.api;

import com.jalvivio.client.android.util.JalvivioAPIImpl;

public class JalvivioAPIFactory {

	/**
	 * Passes the arguments through in the same order; nothing is checked or cached.
	 */
	public static JalvivioAPI getInstance(final String apiUrl, final String clientId, final String clientSecret, final String userName,
			final String password, String deviceId) {
		return new JalvivioAPIImpl(apiUrl, clientId, clientSecret, userName, password, deviceId);
	}

}
