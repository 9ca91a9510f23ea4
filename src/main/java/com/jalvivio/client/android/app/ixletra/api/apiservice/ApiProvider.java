/*
 * Keeps which of three backend providers the app uses in static flags, so parsers elsewhere can
 * branch on it. setApiCurrentProvider sets exactly one flag true and clears the others.
 * getApiCurrentProvider checks MM first, then OpenDining, and falls back to OlO when neither is
 * set.
 */
package com.jalvivio.client.android.app.ixletra.api.apiservice;

public class ApiProvider {

    public enum Provider {

        OlO, MM, OPENDINING
    }

    public static ApiProvider instance;
    public static boolean isOlOEnabled;
    public static boolean isMMEnabled;
    public static boolean isOpenDining;

    public static ApiProvider getInstance() {

        if (instance == null)
            instance = new ApiProvider();

        return instance;
    }

    public static Provider getApiCurrentProvider() {
        // Example: before any setter call, both flags are false, so OlO is returned.
        return isMMEnabled ? Provider.MM : isOpenDining ? Provider.OPENDINING : Provider.OlO;
    }

    public static void setApiCurrentProvider(Provider provider) {
        isOlOEnabled = (provider == Provider.OlO);
        isMMEnabled = (provider == Provider.MM);
        isOpenDining = (provider == Provider.OPENDINING);
    }

    public static boolean isOLOProvider() {
        return getApiCurrentProvider() == Provider.OlO;
    }

    public static boolean isMMProvider() {
        return isMMEnabled;
    }

    public static boolean isOpenDiningProvider() {
        return isOpenDining;
    }
}
