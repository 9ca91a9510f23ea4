/*
 * A serializable holder for an account's customer number, favourite store, linked external
 * accounts and perks; each getter returns its field and each setter replaces it, with no checks.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class AccountFields implements Serializable {
	public static final long serialVersionUID = 1233904216028034331L;
	/**
	 * The setter stores the list reference it receives, so later changes to that list show through
	 * getExternalAccounts; a null argument is stored as given.
	 */
	public List<ExternalAccount> externalAccounts;
	public String favoriteStore;
	public String customerNumber;
	public List<Perk> perks;
	
	public String getCustomerNumber() {
		return customerNumber;
	}
	public List<ExternalAccount> getExternalAccounts() {
		return externalAccounts;
	}
	public String getFavoriteStore() {
		return favoriteStore;
	}
	public List<Perk> getPerks() {
		return perks;
	}
	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}
	public void setExternalAccounts(List<ExternalAccount> externalAccounts) {
		this.externalAccounts = externalAccounts;
	}
	public void setFavoriteStore(String favoriteStore) {
		this.favoriteStore = favoriteStore;
	}
	public void setPerks(List<Perk> perks) {
		this.perks = perks;
	}
}
