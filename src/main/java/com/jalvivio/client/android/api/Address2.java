/*
 * A serializable address variant with a single street line and no phone; each accessor reads or
 * writes one public field.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Address2 implements Serializable {
	public static final long serialVersionUID = -9031002332602164133L;
	public String stateProvince, street, country, city, postalCode;

	public String getCity() {
		return city;
	}
	
	public String getCountry() {
		return country;
	}
	
	public String getPostalCode() {
		return postalCode;
	}

	public String getStateProvince() {
		return stateProvince;
	}
	
	public String getStreet() {
		return street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	/**
	 * Writes stateProvince, the field read by getStateProvince, even though the setter is named
	 * setState.
	 */
	public void setState(String stateProvince) {
		this.stateProvince = stateProvince;
	}

	/**
	 * The value arrives as address1 but is stored in street.
	 */
	public void setStreet(String address1) {
		this.street = address1;
	}

}
