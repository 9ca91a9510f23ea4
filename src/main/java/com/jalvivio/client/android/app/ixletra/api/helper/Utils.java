/*
 * Two static helpers. One asks the connectivity service whether any network is connected or
 * connecting. The other takes an access token from a JSON response and saves it to the default
 * preferences.
 */
package com.jalvivio.client.android.app.ixletra.api.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;

import org.json.JSONObject;

public class Utils {

    public static String IS_MM_ACCESS_TOKEN_VALID = "";
    /**
     * Checking For Connectivity
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }

        // Returns false when the service or an active network is missing.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static void saveMMAccessToken(String newAccessToken) {
        PreferencesManagerOlOAPI preferencesManagerOlOAPI = new PreferencesManagerOlOAPI(BaseAndroidApp.getAppContext());
        try {
            JSONObject jsonObject = new JSONObject(newAccessToken);
            // A response without "access_token" stores an empty string. Text that is not JSON
            // throws, the exception is caught, and nothing is saved.
            String mmAccessToken = jsonObject.optString("access_token");
            preferencesManagerOlOAPI.setStringValue(ApiBase.MM_ACCESS_TOKEN_VALUE, mmAccessToken);
        } catch (Exception e) {
        }
    }
}
