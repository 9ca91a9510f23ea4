package com.elvetro.sdk.model;

import com.google.android.gms.location.DetectedActivity;

/**
 * Stand-in for the tracking SDK's transport report, which no registry serves: the way the user is
 * moving, as activity recognition detected it.
 */
public class CSTransport {
    public final int activityType;
    public final int confidence;

    public CSTransport(DetectedActivity activity) {
        this.activityType = activity.getType();
        this.confidence = activity.getConfidence();
    }
}
