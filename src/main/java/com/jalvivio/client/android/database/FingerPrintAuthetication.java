/*
 * Serializable bean carrying the single and third-party SSO tokens, a refresh token, the card
 * number and the device id used for fingerprint sign-in. Every field is public and has a plain
 * getter and setter with no checks, so nulls pass through unchanged.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;

/**
 * Holds the tokens and device data used for fingerprint authentication.
 *
 */
public class FingerPrintAuthetication implements Serializable{

	/**
	 * Serial Version id for this database bean
	 */
	public static final long serialVersionUID = -5273008303255369373L;
	
	
	public String singleSSOToken;
	
	
	public String thirdPartySSOToken;
	
	
	public String refershToken;
	
	public String cardNum ;
	
	public String deviceId;
	
	
	
	/**
	 * Static accessor for the serialization version constant; it touches no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}



	public String getCardNum() {
		return cardNum;
	}


	public String getDeviceId() {
		return deviceId;
	}


	public String getRefershToken() {
		return refershToken;
	}


	public String getSingleSSOToken() {
		return singleSSOToken;
	}


	public String getThirdPartySSOToken() {
		return thirdPartySSOToken;
	}


	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}


	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public void setRefershToken(String refershToken) {
		this.refershToken = refershToken;
	}


	public void setSingleSSOToken(String singleSSOToken) {
		this.singleSSOToken = singleSSOToken;
	}


	public void setThirdPartySSOToken(String thirdPartySSOToken) {
		this.thirdPartySSOToken = thirdPartySSOToken;
	}

	
	 
}
