/*
 * Plain data holder for an account, with name, balance and wallet code as strings plus a list of
 * child entries that each carry only an expiration string.
 */
package com.jalvivio.client.android.app.common;

import java.util.List;

public class MyAccountModel {

    public String name;
    public String balance;
    public String walletCode;
    /**
     * Not initialised here, so it stays null until setMyAccountChildModels is called.
     */
    public List<MyAccountChildModel> myAccountChildModels;

    public String getBalance() {
        return balance;
    }

    public List<MyAccountChildModel> getMyAccountChildModels() {
        return myAccountChildModels;
    }

    public String getName() {
        return name;
    }

    public String getWalletCode() {
        return walletCode;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setMyAccountChildModels(List<MyAccountChildModel> myAccountChildModels) {
        this.myAccountChildModels = myAccountChildModels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWalletCode(String walletCode) {
        this.walletCode = walletCode;
    }


    /**
     * Declared static, so child models can be built without an outer MyAccountModel instance.
     */
    public static class MyAccountChildModel {

        public String expiration;

        public String getExpiration() {
            return expiration;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }
    }

}
