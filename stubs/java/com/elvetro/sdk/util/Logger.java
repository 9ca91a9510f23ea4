package com.elvetro.sdk.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.elvetro.sdk.config.ConfigManager;

/**
 * Stand-in for the tracking SDK's logger, which no registry serves: writes to the Android log
 * while enabled.
 */
public final class Logger {

    private static volatile boolean enabled;

    private Logger() {
    }

    /**
     * Enables logging for a debuggable app.
     */
    public static void init() {
        ConfigManager config = ConfigManager.getInstance();
        enabled = config != null && (config.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d("ElvetroSDK", message);
        }
    }
}
