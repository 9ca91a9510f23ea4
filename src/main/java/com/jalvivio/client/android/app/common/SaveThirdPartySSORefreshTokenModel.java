/*
 * Plain holder pairing a third-party client id with its refresh token string, kept by
 * ThirdPartySSORefreshTokenManager; both fields stay null until set.
 */
package com.jalvivio.client.android.app.common;

public class SaveThirdPartySSORefreshTokenModel {

    public String clientId;
    public String thirdpartyRefreshToken;

    public String getClientId() {
        return clientId;
    }

    public String getThirdpartyRefreshToken() {
        return thirdpartyRefreshToken;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setThirdpartyRefreshToken(String thirdpartyRefreshToken) {
        this.thirdpartyRefreshToken = thirdpartyRefreshToken;
    }
}
