/*
 * Describes one wallet by code, name and scale. All three are plain public values with matching
 * getters and setters, and the no-argument constructor leaves them null.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class WalletInfo implements Serializable {
    public static final long serialVersionUID = 573491429426350579L;
    public String  scale;
    /**
     * A boxed Long, so it is null until set, and unboxing it to a long then throws
     * NullPointerException.
     */
    public Long    walletCode;
    public String  walletName;

    public WalletInfo() {
    }

    public String getScale() {
        return scale;
    }

    public Long getWalletCode() {
        return walletCode;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setWalletCode(Long walletCode) {
        this.walletCode = walletCode;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }
}
