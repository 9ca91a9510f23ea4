package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** The balance check result of a stored billing account (a gift card, for example). */
public class BillingAccountBalance implements Serializable {

    public String balance;
    public String message;
    public boolean success;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
