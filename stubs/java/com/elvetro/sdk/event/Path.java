package com.elvetro.sdk.event;

/**
 * Stand-in for the tracking SDK's event path, which no registry serves: which part of the SDK an
 * event belongs to.
 */
public enum Path {
    USER,
    EXTRA_INFORMATION
}
