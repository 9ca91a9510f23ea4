/*
 * A serializable latitude and longitude pair.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Coordinates implements Serializable {
	public static final long serialVersionUID = -7669406613099383739L;
	/**
	 * Boxed Doubles, so either value may be null; unboxing them for distance maths without a check
	 * throws NullPointerException.
	 */
	public Double latitude;
	public Double longitude;
	
	public Double getLatitude() {
		return latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	
}
