/*
 * A serializable postal address with phone and country, all held as free-form Strings behind plain
 * accessors; nothing is validated or normalised.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Address implements Serializable {
	public static final long serialVersionUID = -4537180709865812402L;
	/**
	 * All seven fields are declared on one line and start as null.
	 */
	public String address1, address2, city, stateProvince, postalCode, phone, country;

	/**
	 * A static accessor for the serialVersionUID constant, the value Java serialization compares
	 * to match a stream to this class; changing the constant makes earlier streams fail to read
	 * back.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getPhone() {
		return phone;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public String getStateProvince() {
		return stateProvince;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public void setStateProvince(String stateProvince) {
		this.stateProvince = stateProvince;
	}
}
