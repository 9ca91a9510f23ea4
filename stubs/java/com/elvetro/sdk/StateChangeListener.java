package com.elvetro.sdk;

/**
 * Stand-in for the tracking SDK's session state listener, which no registry serves.
 */
public interface StateChangeListener {

    void onChange(CSSessionState state);
}
