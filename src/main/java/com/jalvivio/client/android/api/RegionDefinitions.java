/*
 * Holds the geoRegions list together with a token string; JalvivioAPI.getRegionDefinitions returns
 * it.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class RegionDefinitions implements Serializable {

	public static final long serialVersionUID = -3589411375675206992L;

	public List<GeoRegions> geoRegions;
	/**
	 * Kept separate from any token passed into JalvivioAPI methods, and null until set.
	 */
	public String regionEventAccessToken;

	public String getRegionEventAccessToken() {
		return regionEventAccessToken;
	}

	public void setRegionEventAccessToken(String regionEventAccessToken) {
		this.regionEventAccessToken = regionEventAccessToken;
	}

	public List<GeoRegions> getGeoRegions() {
		return geoRegions;
	}

	public void setGeoRegions(List<GeoRegions> geoRegions) {
		this.geoRegions = geoRegions;
	}

}
