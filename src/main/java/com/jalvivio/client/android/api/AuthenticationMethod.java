/*
 * Describes one way to authenticate: a type string, whether confirmation is needed, and lists of
 * required and optional field names, held in a plain serializable bean with direct accessors.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class AuthenticationMethod implements Serializable {
	public static final long serialVersionUID = 1692448051887601527L;
	public String type;
	public boolean confirmationRequired;
	/**
	 * Both field-name lists are stored by reference as given, so a null or empty list stays
	 * exactly that.
	 */
	public List<String> requiredFields; 
	public List<String> optionalFields;
	public List<String> getOptionalFields() {
		return optionalFields;
	}
	public List<String> getRequiredFields() {
		return requiredFields;
	}
	public String getType() {
		return type;
	}
	public boolean isConfirmationRequired() {
		return confirmationRequired;
	}
	public void setConfirmationRequired(boolean confirmationRequired) {
		this.confirmationRequired = confirmationRequired;
	}
	public void setOptionalFields(List<String> optionalFields) {
		this.optionalFields = optionalFields;
	}
	public void setRequiredFields(List<String> requiredFields) {
		this.requiredFields = requiredFields;
	}
	public void setType(String type) {
		this.type = type;
	}
}
