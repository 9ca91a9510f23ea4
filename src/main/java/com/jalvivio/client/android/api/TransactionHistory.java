package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * The account's transactions since a start date, with the wallets their amounts refer to.
 */
public class TransactionHistory implements Serializable {
	public static final long serialVersionUID = -2113734318707711468L;
	public List<WalletInfo> walletInfo;
	public List<Transactions> transactions;

	public List<Transactions> getTransactions() {
		return transactions;
	}

	public List<WalletInfo> getWalletInfo() {
		return walletInfo;
	}

	public void setTransactions(List<Transactions> transactions) {
		this.transactions = transactions;
	}

	public void setWalletInfo(List<WalletInfo> walletInfo) {
		this.walletInfo = walletInfo;
	}
}
