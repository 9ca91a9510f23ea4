/*
 * A serializable contact record holding email, first name, last name and phone as Strings, each
 * with a direct getter and setter and no validation.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Contact implements Serializable {
	public static final long serialVersionUID = 3789483990499812147L;
	public String email;
	public String firstName;
	public String lastName;
	public String phone;
	/**
	 * The fields start as null, and the setters accept null.
	 */
	public String getEmail() {
		return email;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public String getPhone() {
		return phone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
