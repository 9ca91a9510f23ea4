/*
 * Holds a region type and a store code; JalvivioAPI.regionEvent takes one of these together with
 * coordinates and a token.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Region implements Serializable {

	public static final long serialVersionUID = -918936095069764101L;
	public String regionType;
	public String storeCode;

	public String getRegionType() {
		return regionType;
	}

	public void setRegionType(String regionType) {
		this.regionType = regionType;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

}
