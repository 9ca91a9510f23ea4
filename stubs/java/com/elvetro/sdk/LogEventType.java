package com.elvetro.sdk;

/**
 * Stand-in for the tracking SDK's visual-log event types, which no registry serves.
 */
public enum LogEventType {
    VLTypeAddTrackingForStore("add-tracking-for-store"),
    VLTypeSendLocation("send-location");

    public final String type;

    LogEventType(String type) {
        this.type = type;
    }
}
