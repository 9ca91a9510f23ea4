/*
 * Serializable record that maps a short card number to a full card number and a location code,
 * with a database id and an expiration time. It is filled through the constructor or setters, and
 * toString gives a one-line summary for logging.
 */
package com.jalvivio.client.android.database;

import java.io.Serializable;
import java.util.Date;

/**
 * This will hold data related to a shortcard Number 
 *
 */
public class ShortCardNum implements Serializable{

	/**
	 * Serial Version id for this database bean
	 */
	public static final long serialVersionUID = -5273008303255369373L;
	
	/** Assigns db id. */
	public int id;
	
	/** The card num of the user. / primarycardNum / propercardNum. */
	public String cardNum ;
	
	/** Location code of the User. */
	public String locationCode ;
	
	/** Short Card Number. */
	public String shortCardNum ;
	
	/**
	 * Stored exactly as given. Nothing in this class compares it with the current time, so any
	 * expiry check is left to callers.
	 */
	public Date expirationTime;
	
	
	/**
	 * Stores every argument as given without validation; id is the database key of the row.
	 */
	public ShortCardNum(int id, String cardNum,	String locationCode, String shortCardNum, Date expirationTime) {
		super();
		this.id = id;
		this.cardNum = cardNum;
		this.locationCode = locationCode;
		this.shortCardNum = shortCardNum;
		this.expirationTime=expirationTime;
	}

	

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}



	public String getCardNum() {
		return cardNum;
	}


	public Date getExpirationTime() {
		return expirationTime;
	}

		public int getId() {
		return id;
	}



	public String getLocationCode() {
		return locationCode;
	}


	public String getShortCardNum() {
		return shortCardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}


	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setId(int id) {
		this.id = id;
	}


	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}


	public void setShortCardNum(String shortCardNum) {
		this.shortCardNum = shortCardNum;
	}
	
	/**
	 * Writes fields in declaration order, for example "_id=3, c#=1234, loc=A1, sc#=77, exp=..."; a
	 * null field prints as the text null because StringBuilder.append writes that for null
	 * references.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("_id=");
		sb.append(id);
		sb.append(", c#=");
		sb.append(cardNum);
		sb.append(", loc=");
		sb.append(locationCode);
		sb.append(", sc#=");
		sb.append(shortCardNum);
		sb.append(", exp=");
		sb.append(expirationTime);
		return sb.toString();
	}
}
