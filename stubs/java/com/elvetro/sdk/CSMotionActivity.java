package com.elvetro.sdk;

/**
 * Stand-in for the tracking SDK's motion activity of a user, which no registry serves.
 */
public enum CSMotionActivity {
    UNKNOWN
}
