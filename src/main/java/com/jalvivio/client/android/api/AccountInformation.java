/*
 * Gathers one account's snapshot into a serializable bean: primary and additional cards, the card
 * template and tier as code and label pairs, charge, stored-value, point and reward balances, the
 * nested AccountFields, the username and a registration flag. Getters and setters read and write
 * the public fields directly, so callers can also reach the fields without them.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class AccountInformation implements Serializable {
	public static final long serialVersionUID = -8469211385147811239L;
	public List<CardInformation> additionalCards;
	/**
	 * Boxed Long, so it can hold null, and unboxing a null into a long throws
	 * NullPointerException; the same holds for tierCode.
	 */
	public Long cardTemplateCode;
	public String cardTemplateLabel;
	public Balance chargeBalance;
	public AccountFields fields;
	/**
	 * Both balance lists are kept by reference as set, so a caller that edits the list it passed
	 * in also changes what this object returns.
	 */
	public List<Balance> pointBalances;
	public CardInformation primaryCard;
	public List<Balance> rewardBalances;
	public Balance storedValueBalance;
	public Long tierCode;
	public String tierLabel;
	public String username;
	/**
	 * Primitive boolean, so it reads false until set, unlike the boxed and reference fields, which
	 * start as null.
	 */
	public boolean registered;
	public String usernameGuestPBM;
	
	public List<CardInformation> getAdditionalCards() {
		return additionalCards;
	}
	public Long getCardTemplateCode() {
		return cardTemplateCode;
	}
	public String getCardTemplateLabel() {
		return cardTemplateLabel;
	}
	public Balance getChargeBalance() {
		return chargeBalance;
	}
	public AccountFields getFields() {
		return fields;
	}
	public List<Balance> getPointBalances() {
		return pointBalances;
	}
	public CardInformation getPrimaryCard() {
		return primaryCard;
	}
	public List<Balance> getRewardBalances() {
		return rewardBalances;
	}
	public Balance getStoredValueBalance() {
		return storedValueBalance;
	}
	public Long getTierCode() {
		return tierCode;
	}
	public String getTierLabel() {
		return tierLabel;
	}
	public String getUsername() {
		return username;
	}
	/**
	 * Under the JavaBeans rules for a primitive boolean, the is- prefix makes this the reader of a
	 * property named registered.
	 */
	public boolean isRegistered() {
		return registered;
	}
	public void setAdditionalCards(List<CardInformation> additionalCards) {
		this.additionalCards = additionalCards;
	}
	public void setCardTemplateCode(Long cardTemplateCode) {
		this.cardTemplateCode = cardTemplateCode;
	}
	public void setCardTemplateLabel(String cardTemplateLabel) {
		this.cardTemplateLabel = cardTemplateLabel;
	}
	public void setChargeBalance(Balance chargeBalance) {
		this.chargeBalance = chargeBalance;
	}
	public void setFields(AccountFields fields) {
		this.fields = fields;
	}
	public void setPointBalances(List<Balance> pointBalances) {
		this.pointBalances = pointBalances;
	}
	public void setPrimaryCard(CardInformation primaryCard) {
		this.primaryCard = primaryCard;
	}
	public void setRegistered(boolean registered) {
		this.registered = registered;
	}
	public void setRewardBalances(List<Balance> rewardBalances) {
		this.rewardBalances = rewardBalances;
	}
	public void setStoredValueBalance(Balance storedValueBalance) {
		this.storedValueBalance = storedValueBalance;
	}
	public void setTierCode(Long tierCode) {
		this.tierCode = tierCode;
	}
	public void setTierLabel(String tierLabel) {
		this.tierLabel = tierLabel;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsernameGuestPBM() {
		return usernameGuestPBM;
	}
	public void setUsernameGuestPBM(String usernameGuestPBM) {
		this.usernameGuestPBM = usernameGuestPBM;
	}
}
