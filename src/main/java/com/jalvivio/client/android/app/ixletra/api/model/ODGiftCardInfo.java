package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** The result of applying a gift card to an Open Dining order: what it pays and what is left. */
public class ODGiftCardInfo implements Serializable {

    public boolean success;
    public String balance;
    public String fromGiftCard;
    public String fromUser;
    public String error;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setFromGiftCard(String fromGiftCard) {
        this.fromGiftCard = fromGiftCard;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setError(String error) {
        this.error = error;
    }
}
