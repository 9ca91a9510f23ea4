package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A serializable credit card tender entry. The expiration is a string, not a date.
 */
public class CreditCardTenderItem implements Serializable {
	
	public static final long serialVersionUID = -7489923268003734050L;
	public String cardHolder;
	public String cardType;
	public String expiration;
	public String iin;
	public TenderItemDetailParams tenderItemDetail;
	
	/**
	 * @return the cardHolder
	 */
	public String getCardHolder() {
		return cardHolder;
	}
	/**
	 * @return the cardType
	 */
	public String getCardType() {
		return cardType;
	}
	/**
	 * @return the expiration
	 */
	public String getExpiration() {
		return expiration;
	}
	/**
	 * @return the iin
	 */
	public String getIin() {
		return iin;
	}
	/**
	 * @return the tenderItemDetail
	 */
	public TenderItemDetailParams getTenderItemDetail() {
		return tenderItemDetail;
	}
	/**
	 * @param cardHolder the cardHolder to set
	 */
	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}
	/**
	 * @param cardType the cardType to set
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	/**
	 * @param expiration the expiration to set
	 */
	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}
	/**
	 * @param iin the iin to set
	 */
	public void setIin(String iin) {
		this.iin = iin;
	}
	/**
	 * @param tenderItemDetail the tenderItemDetail to set
	 */
	public void setTenderItem(TenderItemDetailParams tenderItemDetail) {
		this.tenderItemDetail = tenderItemDetail;
	}
}
