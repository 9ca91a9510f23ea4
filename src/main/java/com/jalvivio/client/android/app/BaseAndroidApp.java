/*
 * Runs once per process when Android creates the application. attachBaseContext installs MultiDex
 * before onCreate, and onCreate then starts the SDKs in a fixed order, gating each optional one by
 * a boolean resource, and finally checks the app's signing signatures. It shares two static fields
 * with the rest of the app: appContext and isDebugBuild.
 */
package com.jalvivio.client.android.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.credentialprovider.TokenElvetroCredentialProvider;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.pelnemex.sdk.core.PelnemexSDK;
import com.pelnemex.sdk.uikit.activity.PDUIHomeFlowActivity;

import io.fabric.sdk.android.Fabric;

import org.altbeacon.beacon.BeaconManager;

/**
 * Application entry point; sets up the crash reporter, social, Firebase and elvetro SDKs once per
 * process, and records the static app context.
 */
public class BaseAndroidApp extends MultiDexApplication {

    /**
     * Null until onCreate assigns it, so code that calls getAppContext earlier, including during
     * PelnemexSDK.initializeSDK, gets null.
     */
    public static Context appContext;
    /**
     * Starts false and is only ever set to true, near the end of onCreate.
     */
    public static boolean isDebugBuild;

    public BaseAndroidApp() {
        super();
    }

    /**
     * Return the application's context.
     */
    public static Context getAppContext(){
        return appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can be loaded by the setup that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        if (getResources().getBoolean(R.bool.pelnemex_enable)){
            PelnemexSDK.initializeSDK(this);
            PelnemexSDK.enableSocialMultiLogin(PDUIHomeFlowActivity.class, 3);
        }
        appContext=this;
        String authToken=getResources().getString(R.string.flybuy_api_token);


        // Initialized whatever the sign-in flag says; the flag only decides whether app events are
        // logged automatically.
        FacebookSdk.sdkInitialize(getApplicationContext());
        if (getResources().getBoolean(R.bool.isFacebookSignInEnabled)){
            AppEventsLogger.activateApp(this);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
        }else {
            FacebookSdk.setAutoLogAppEventsEnabled(false);
        }

        // Initialized with options built in code from the package name and a string resource.
        FirebaseApp.initializeApp(appContext,
                new FirebaseOptions.Builder()
                        .setApplicationId(getPackageName())
                        .setGcmSenderId(getApplicationContext().getString(R.string.google_app_id))
                        .build());

        if (getResources().getBoolean(R.bool.olo_arrive_sdk_elvetro_tracking_enable)){

            // Disables the beacon library's manifest check; set before the elvetro session
            // starts.
            BeaconManager.setsManifestCheckingDisabled(true);
            CSUserSession.init(this, new TokenElvetroCredentialProvider(getString(R.string.olo_elvetro_usage_token)));
        }

        // Flag the build as debug when it is signed with the known debug signature
        try {
            // Asks for the package's own signatures. A NameNotFoundException is swallowed, so
            // startup continues with isDebugBuild left false.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (int i =0;i<info.signatures.length;i++) {
                String output = ""+info.signatures[i].hashCode();
                // Any signature whose hashCode equals this fixed value sets the flag, and later
                // non-matching signatures do not clear it.
                if (info.signatures[i].hashCode()==16176627){
                    isDebugBuild=true;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
        }
    }

    @Override
    public void onTerminate() {
        // Only delegates to the superclass; no SDK set up in onCreate is shut down here.
        super.onTerminate();
    }
}
