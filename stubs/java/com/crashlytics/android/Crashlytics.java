package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash reporter, which no registry serves: a kit that
 * {@link io.fabric.sdk.android.Fabric} registers. It reports nothing.
 */
public class Crashlytics {
}
