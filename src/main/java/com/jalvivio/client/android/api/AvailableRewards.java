/*
 * Carries one reward entry, as listed in CheckWithRewards: several name forms, a balance and an
 * additional expiring balance as doubles, visibility and gift-table flags, a wallet code and a
 * selection flag. Accessors read and write the public fields one to one.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class AvailableRewards implements Serializable {
	public static final long serialVersionUID = 8976853410368538244L;
	public String name,shortName,tinyName;
	/**
	 * These are doubles, not BigDecimal as in Balance, so sums carry binary rounding; for example,
	 * 0.1 + 0.2 gives 0.30000000000000004.
	 */
	public double balance,additionalExpiringBalance;
	/**
	 * Boxed Booleans, so these can be null; testing if (getIsCustomerVisible()) on a null value
	 * throws NullPointerException.
	 */
	public Boolean isCustomerVisible;
	public String description;
	public Boolean giftTable;	
	public String longName;
	public long walletCode;
	/**
	 * Primitive, so it stays false until setSelected(true) is called.
	 */
	public boolean selected;

	public double getAdditionalExpiringBalance() {
		return additionalExpiringBalance;
	}

	public double getBalance() {
		return balance;
	}

	public String getDescription() {
		return description;
	}

	public Boolean getGiftTable() {
		return giftTable;
	}

	public Boolean getIsCustomerVisible() {
		return isCustomerVisible;
	}

	/**
	 * Reads longName; under JavaBeans naming, getLongname maps to a property called longname,
	 * while setLongName maps to longName.
	 */
	public String getLongname() {
		return longName;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public String getTinyName() {
		return tinyName;
	}

	public long getWalletCode() {
		return walletCode;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setAdditionalExpiringBalance(double additionalExpiringBalance) {
		this.additionalExpiringBalance = additionalExpiringBalance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGiftTable(Boolean giftTable) {
		this.giftTable = giftTable;
	}

	public void setIsCustomerVisible(Boolean isCustomerVisible) {
		this.isCustomerVisible = isCustomerVisible;
	}

	public void setLongName(String longname) {
		this.longName = longname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setShortName(String shortname) {
		this.shortName = shortname;
	}

	public void setTinyName(String tinyname) {
		this.tinyName = tinyname;
	}

	public void setWalletCode(long walletCode) {
		this.walletCode = walletCode;
	}
	
	
}
