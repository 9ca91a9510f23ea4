/*
 * Holds one saved payment account as public fields, with setters and a getter only for accountId.
 * Every field starts at its default, so balance is null until it is set.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** A payment account saved for the user: card type and suffix, expiry, balance. */
public class BillingAccounts implements Serializable {

    public long accountId;
    public String accountType;
    /**
     * The balance is a BillingAccountBalance object, which also carries the balance check's
     * success flag and message.
     */
    public BillingAccountBalance balance;
    /**
     * The card suffix, card type and expiration are stored as text exactly as given, with no
     * parsing here.
     */
    public String cardSuffix;
    public String cardType;
    public String description;
    public String expiration;
    public boolean removable;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBalance(BillingAccountBalance balance) {
        this.balance = balance;
    }

    public void setCardSuffix(String cardSuffix) {
        this.cardSuffix = cardSuffix;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }
}
