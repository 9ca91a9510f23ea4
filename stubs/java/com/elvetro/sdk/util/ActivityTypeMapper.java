package com.elvetro.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.config.ConfigManager;
import com.google.gson.JsonObject;

import retrofit.RetrofitError;

/**
 * Stand-in for the tracking SDK's state checks, which no registry serves: SDK initialization,
 * location permission and setting, and the error code of a failed call.
 */
public final class ActivityTypeMapper {

    private ActivityTypeMapper() {
    }

    public static boolean isInitialized() {
        return ConfigManager.getInstance() != null;
    }

    public static boolean hasLocationPermission() {
        Context context = ConfigManager.getInstance().getContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The app may use location and the device's location setting is on.
     */
    public static boolean isLocationEnabled() {
        return hasLocationPermission() && Settings.Secure.getInt(ConfigManager.getInstance().getContext().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * The code the server names in the error body ("error_code"), else the one that the HTTP
     * status stands for; a call that got no answer is a network error.
     */
    public static CSErrorCode toErrorCode(RetrofitError error) {
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            return CSErrorCode.NETWORK_ERROR;
        }
        JsonObject body = (JsonObject) error.getBodyAs(JsonObject.class);
        if (body != null && body.has("error_code")) {
            return CSErrorCode.valueOf(body.get("error_code").getAsString());
        }
        switch (error.getResponse().getStatus()) {
            case 401:
                return CSErrorCode.NOT_AUTHENTICATED;
            case 403:
                return CSErrorCode.UNAUTHORIZED;
            case 404:
                return CSErrorCode.INVALID_SITE;
            case 429:
                return CSErrorCode.REQUEST_THROTTLED;
            default:
                return CSErrorCode.UNKNOWN;
        }
    }
}
