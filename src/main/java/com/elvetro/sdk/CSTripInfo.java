/*
 * Plain holder for one trip's destination id, track token, start date and pickup window. The ETA
 * getters parse the window's times through SdkUtils.parseDateTime and return null when no window
 * is set.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.util.SdkUtils;
import com.elvetro.sdk.model.PickupWindow;

import org.joda.time.DateTime;

/**
 * Holds info about a trip to a site.
 */
public class CSTripInfo {

    public String destId = null;
    public String trackToken = null;
    public String startDate = null;
    public PickupWindow pickupWindow = null;

    public DateTime getETAFromDate() {
        if (pickupWindow == null) {
            return null;
        }

        // The window's start time gives the from-date, and getETAToDate reads its end time.
        return SdkUtils.parseDateTime(pickupWindow.getStartTime());
    }

    public DateTime getETAToDate() {
        if (pickupWindow == null) {
            return null;
        }

        return SdkUtils.parseDateTime(pickupWindow.getEndTime());
    }

    public String getStartDate() {
        return startDate;
    }
    public String getDestId() { return destId; }

    /**
     * The per customer trackToken.
     * */
    public String getTrackToken() {
        return trackToken;
    }

}
