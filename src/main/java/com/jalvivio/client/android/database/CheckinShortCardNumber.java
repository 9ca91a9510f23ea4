/*
 * Serializable bean holding a card's printed and short numbers, the store's location code, name
 * and closing time, and an int pay-by-mobile flag. Fields are public and also reachable through
 * getters and setters. The flag's getter converts the int into the Boolean field on each call.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;
import java.util.Date;

public class CheckinShortCardNumber implements Serializable {
	public static final long serialVersionUID = -8903300188187009297L;
	public String printedCardNum;
	public String locationCode;
	public String shortCardNum;
	public String storeName;
	public Date closingTime;
	public int isPayByMobileActive;
	/**
	 * Boolean form of isPayByMobileActive, written only by getIsPayByMobileActive. It stays null
	 * until that getter first runs, and after setIsPayByMobileActive it holds the old value until
	 * the getter runs again.
	 */
	public Boolean paybymobileActive; 

	public CheckinShortCardNumber() {}
	/**
	 * Stores each field argument as given with no validation; paybymobileActive is left null here.
	 */
	public CheckinShortCardNumber(String printedCardNum, String locationCode, String shortCardNum, String storeName, Date closingTime, long version,
			int isPayByMobileActive) {
		super();
		this.printedCardNum = printedCardNum;
		this.locationCode = locationCode;
		this.shortCardNum = shortCardNum;
		this.storeName = storeName;
		this.closingTime = closingTime;
		this.isPayByMobileActive = isPayByMobileActive;		
	}
	
	
	public Date getClosingTime() {
		return closingTime;
	}

	/**
	 * Callers should use this getter rather than reading paybymobileActive directly, because only
	 * this call brings that field in line with the int.
	 */
	public Boolean getIsPayByMobileActive() {
		// the flag is stored as an int; any non-zero value means active
		if(isPayByMobileActive == 0){
			paybymobileActive =false;						
		}else{
			paybymobileActive = true;
		}
		return paybymobileActive;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public String getPrintedCardNumber() {
		return printedCardNum;
	}

	public String getShortCardNumber() {
		return shortCardNum;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setClosingTime(Date closingTime) {
		this.closingTime = closingTime;
	}

	public void setIsPayByMobileActive(int isPayByMobileActive) {		
		this.isPayByMobileActive = isPayByMobileActive;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public void setPrintedCardNumber(String printedCardNumber) {
		this.printedCardNum = printedCardNumber;
	}

	public void setShortCardNumber(String shortCardNumber) {
		this.shortCardNum = shortCardNumber;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
