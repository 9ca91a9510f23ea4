/*
 * A serializable balance entry keyed by a wallet code, with name variants, an image reference and
 * a list of expirations; the amount is a BigDecimal.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Balance implements Serializable {
	public static final long serialVersionUID = 4123361244791830042L;
	/**
	 * BigDecimal keeps decimal amounts exact. Compare with compareTo, because equals also compares
	 * scale, so 1.0 and 1.00 are not equal under equals.
	 */
	public BigDecimal balance;
	public List<Expiration> expirations;
	public String image;
	public String longName;
	public String name;
	public String shortName;
	/**
	 * Boxed Long, unlike the primitive long walletCode in AvailableRewards, so check for null here
	 * before comparing codes across the two types.
	 */
	public Long walletCode;

	public BigDecimal getBalance() {
		return balance;
	}

	public List<Expiration> getExpirations() {
		return expirations;
	}

	public String getImage() {
		return image;
	}

	public String getLongName() {
		return longName;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public Long getWalletCode() {
		return walletCode;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public void setExpirations(List<Expiration> expirations) {
		this.expirations = expirations;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setWalletCode(Long walletCode) {
		this.walletCode = walletCode;
	}
}
