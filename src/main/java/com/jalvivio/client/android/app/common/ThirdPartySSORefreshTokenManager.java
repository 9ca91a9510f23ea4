/*
 * Process-wide holder, reached through the static instance, for a single refresh token model.
 * Saving a new model replaces the previous one, and the getter returns null until something is
 * saved.
 */
package com.jalvivio.client.android.app.common;

public class ThirdPartySSORefreshTokenManager {

    public SaveThirdPartySSORefreshTokenModel refreshTokenModel;
    public static final ThirdPartySSORefreshTokenManager instance = new ThirdPartySSORefreshTokenManager();

    public ThirdPartySSORefreshTokenManager() {
    }

    public static ThirdPartySSORefreshTokenManager getInstance() {
        return instance;
    }

    public void saveThirdPartyRefreshTokenObject(SaveThirdPartySSORefreshTokenModel tokenModel) {
        refreshTokenModel = tokenModel;
    }

    public SaveThirdPartySSORefreshTokenModel getThirdPartyRefreshToken() {
        return refreshTokenModel;
    }
}
