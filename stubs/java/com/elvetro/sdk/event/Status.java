package com.elvetro.sdk.event;

/**
 * Stand-in for the tracking SDK's event status, which no registry serves. TRUE marks a state the
 * user has reached (approaching or at a site).
 */
public enum Status {
    SUCCESS,
    FAILURE,
    TRUE
}
