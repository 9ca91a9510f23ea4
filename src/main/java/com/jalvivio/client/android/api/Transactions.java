/*
 * A serializable record of one account-history transaction. It holds store, terminal and operator
 * identifiers, flags, the transaction type and promotion, and the list of per-wallet details. Each
 * of the fifteen fields is public and has a setter, but only six have getters: date and time,
 * promotion name, store name, transaction id, transaction type and the detail list. Every field is
 * a reference type, so any of them can be null when the source left it unset.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * One transaction of the account history with its per-wallet details. The date and time is
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class Transactions implements Serializable {
	/**
	 * A fixed serialVersionUID means Java serialization does not derive one from the class shape,
	 * so streams written before a field change can still be read.
	 */
	public static final long serialVersionUID = -5061993271587035740L;
	/**
	 * Boxed Booleans have three states (true, false and null), so callers must check for null
	 * before unboxing.
	 */
	public Boolean authorized;
	public String datetime;
	public Boolean guestType;
	public Long operatorId;
	public String posTransactionNumber;
	public String promotionName;
	public String pxAuthCode;
	public String sender;
	public String storeCode;
	public String storeMerchant;
	public String storeName;
	public String terminalId;
	public Long transactionId;
	public String transactionType;
	/**
	 * Each entry describes one wallet. The list is stored by reference, not copied, and is null
	 * unless a setter or deserialization fills it.
	 */
	public List<TransactionHistoryDetail> transactionsList;

	public String getDatetime() {
		return datetime;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public String getStoreName() {
		return storeName;
	}

	public Long getTransactionId() {
		return transactionId;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public List<TransactionHistoryDetail> getTransactionsList() {
		return transactionsList;
	}

	public void setAuthorized(Boolean authorized) {
		this.authorized = authorized;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setGuestType(Boolean guestType) {
		this.guestType = guestType;
	}

	public void setOperatorId(Long operatorId) {
		this.operatorId = operatorId;
	}

	public void setPosTransactionNumber(String posTransactionNumber) {
		this.posTransactionNumber = posTransactionNumber;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public void setPxAuthCode(String pxAuthCode) {
		this.pxAuthCode = pxAuthCode;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setStoreMerchant(String storeMerchant) {
		this.storeMerchant = storeMerchant;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setTransactionId(Long transactionId) {
		this.transactionId = transactionId;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public void setTransactionsList(List<TransactionHistoryDetail> transactionsList) {
		this.transactionsList = transactionsList;
	}
}
