/*
 * A serializable record of one wallet's movement in one transaction: the wallet code, plus the
 * accrued and redeemed amounts kept as strings, so nothing here parses them. Each field is public
 * and also has a getter and setter.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * What one transaction accrued to and redeemed from one wallet, as decimal text.
 */
public class TransactionHistoryDetail implements Serializable {
	public static final long serialVersionUID = 6944254958925800531L;
	public Long walletCode;
	public String accrued;
	public String redeemed;

	public String getAccrued() {
		return accrued;
	}

	public String getRedeemed() {
		return redeemed;
	}

	public Long getWalletCode() {
		return walletCode;
	}

	public void setAccrued(String accrued) {
		this.accrued = accrued;
	}

	public void setRedeemed(String redeemed) {
		this.redeemed = redeemed;
	}

	public void setWalletCode(Long walletCode) {
		this.walletCode = walletCode;
	}
}
