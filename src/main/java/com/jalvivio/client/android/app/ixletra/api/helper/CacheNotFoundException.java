package com.jalvivio.client.android.app.ixletra.api.helper;

/**
 * CacheNotFoundException implementation for the Volley caching.
 */
@SuppressWarnings("serial")
public class CacheNotFoundException extends Exception {
	
	public String url;

    //constructor

	public CacheNotFoundException(String url, String message) {
		super(message);
		this.url = url;
	}

    //returns url.
	public String getUrl() {
		return url;
	}
	
}
