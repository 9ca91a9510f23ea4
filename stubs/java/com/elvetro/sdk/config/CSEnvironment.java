package com.elvetro.sdk.config;

/**
 * Stand-in for the tracking SDK's environment, which no registry serves: a debuggable app works
 * against development, a release build against production.
 */
public enum CSEnvironment {
    DEVELOPMENT,
    PRODUCTION
}
