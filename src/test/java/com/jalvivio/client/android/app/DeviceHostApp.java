package com.jalvivio.client.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.google.firebase.FirebaseApp;

/**
 * The app's Application as the tests run it: BaseAndroidApp, on a host that has what a device
 * has before the app starts, an installed package with a signing certificate, and one Firebase
 * app per process (Robolectric creates a new Application for every test in the same process).
 */
public class DeviceHostApp extends BaseAndroidApp {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("0123456789abcdef")};
        FirebaseApp.clearInstancesForTest();
        super.onCreate();
    }
}
