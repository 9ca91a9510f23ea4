/*
 * Holds one reward entry's wallet code, balance, name and two flags. It does not implement
 * Serializable, unlike the other models here, so Java object streams cannot write it.
 */
package com.jalvivio.client.android.api;

public class PBMRewardItems {

    public int walletCode;
    /**
     * A new instance has an empty balance and name, false flags and walletCode 0, never null
     * strings unless a setter stores null.
     */
    public String balance = "";
    public boolean giftable = false;
    public String name = "";
    public boolean selected = false;


    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isGiftable() {
        return giftable;
    }

    public void setGiftable(boolean giftable) {
        this.giftable = giftable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getWalletCode() {
        return walletCode;
    }

    public void setWalletCode(int walletCode) {
        this.walletCode = walletCode;
    }
}
