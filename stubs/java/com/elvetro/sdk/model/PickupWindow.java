package com.elvetro.sdk.model;

/**
 * Stand-in for the tracking SDK's pickup window, which no registry serves: the expected arrival
 * between two ISO-8601 times, either of which may be null.
 */
public class PickupWindow {
    public final String startTime;
    public final String endTime;

    public PickupWindow(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
