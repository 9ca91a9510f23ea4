package com.elvetro.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.tracking.SiteArrivalInfo;

/**
 * Stand-in for the tracking SDK's arrivals at a site, which no registry serves: each coming
 * user's position and status, and the open trips to the site.
 */
public class SiteArrivalInformation {
    public List<SiteArrivalInfo> arrivals;
    @SerializedName("open_trips")
    public List<OpenTrip> openTrips;

    public List<SiteArrivalInfo> getArrivals() {
        return arrivals;
    }

    public List<OpenTrip> getOpenTrips() {
        return openTrips;
    }

    @Override
    public String toString() {
        return String.format("SiteArrivalInformation{arrivals: %d, openTrips: %d}",
                arrivals == null ? 0 : arrivals.size(), openTrips == null ? 0 : openTrips.size());
    }
}
