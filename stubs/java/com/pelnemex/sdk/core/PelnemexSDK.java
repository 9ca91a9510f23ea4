package com.pelnemex.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the pelnemex rewards and social SDK, which no registry serves: it keeps the
 * settings and the member's token that the app hands it, and opens the registered home flow
 * screen. It talks to no backend.
 */
public final class PelnemexSDK {

    private static Context appContext;
    private static Class<? extends Activity> homeFlowActivity;
    private static String thirdPartyToken;

    private PelnemexSDK() {
    }

    public static void initializeSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Registers the screen that {@link #showHomeFlow} opens; the login count is not used here. */
    public static void enableSocialMultiLogin(Class<? extends Activity> homeFlow, int loginCount) {
        homeFlowActivity = homeFlow;
    }

    public static void setThirdPartyToken(String token) {
        thirdPartyToken = token;
    }

    public static String getThirdPartyToken() {
        return thirdPartyToken;
    }

    public static void showHomeFlow(Activity activity) {
        if (homeFlowActivity == null || thirdPartyToken == null) {
            throw new IllegalStateException("initializeSDK, enableSocialMultiLogin and setThirdPartyToken come first");
        }
        activity.startActivity(new Intent(activity, homeFlowActivity));
    }

    public static void logout(Context context) {
        thirdPartyToken = null;
    }
}
