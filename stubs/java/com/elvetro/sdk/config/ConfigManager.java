package com.elvetro.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.elvetro.sdk.R;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;

/**
 * Stand-in for the tracking SDK's configuration, which no registry serves: the app context, the
 * credentials and the platform endpoint (the setting elvetro_platform_api_endpoint).
 */
public class ConfigManager {

    private static ConfigManager instance;

    /**
     * The server settings.
     */
    public static class Config {
        public final String platformApiEndpoint;

        Config(String platformApiEndpoint) {
            this.platformApiEndpoint = platformApiEndpoint;
        }
    }

    private final Context context;
    private final ElvetroBasicCredentialProvider credentialProvider;
    private final Config config;

    private ConfigManager(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        this.context = context;
        this.credentialProvider = credentialProvider;
        this.config = new Config(context.getString(R.string.elvetro_platform_api_endpoint));
    }

    /**
     * Each call replaces the configuration.
     */
    public static void init(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        instance = new ConfigManager(context.getApplicationContext(), credentialProvider);
    }

    /**
     * Null before init.
     */
    public static ConfigManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }

    public ElvetroBasicCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public CSEnvironment getEnvironment() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? CSEnvironment.DEVELOPMENT : CSEnvironment.PRODUCTION;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's package name identifies the app's users to the server.
     */
    public String getUserIdentifier() {
        return context.getPackageName();
    }
}
