package com.jalvivio.client.android.api;

/**
 * A store of the program as the store calls return it: a Location with the number the ordering
 * service knows it by.
 */
public class Store extends Location {
	public static final long serialVersionUID = -1746420286434730862L;
	public String externalStoreNumber;

	public String getExternalStoreNumber() {
		return externalStoreNumber;
	}

	/**
	 * A store that does not say is taken as not taking pay-by-mobile.
	 */
	public boolean getIsPayByMobileActive() {
		return Boolean.TRUE.equals(getPayByMobileActive());
	}
}
