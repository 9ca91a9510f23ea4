package com.elvetro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the tracking SDK's push token store, which no registry serves: the shopper's
 * registration id and the monitoring user's token, kept in the session's preferences.
 */
public final class TokenStore {

    private static SharedPreferences preferences;
    private static Context context;

    private TokenStore() {
    }

    public static void setPreferences(SharedPreferences prefs) {
        preferences = prefs;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static String getRegistrationId() {
        return preferences == null ? null : preferences.getString("registration_id", null);
    }

    public static void setRegistrationId(String registrationId) {
        preferences.edit().putString("registration_id", registrationId).apply();
    }

    public static String getToken() {
        return preferences == null ? null : preferences.getString("push_token", null);
    }

    public static void setToken(String token) {
        preferences.edit().putString("push_token", token).apply();
    }

    /**
     * A refreshed push token replaces both.
     */
    public static void updateToken(String token) {
        setRegistrationId(token);
        setToken(token);
    }
}
