package com.elvetro.sdk.util;

import android.location.Location;

import com.elvetro.sdk.LocationReport;

/**
 * Stand-in for the tracking SDK's distance helper, which no registry serves.
 */
public final class DistanceCalculator {

    private DistanceCalculator() {
    }

    /**
     * The distance in metres between two reported locations.
     */
    public static float calculate(LocationReport.Location from, LocationReport.Location to) {
        float[] results = new float[1];
        Location.distanceBetween(from.lat, from.lng, to.lat, to.lng, results);
        return results[0];
    }
}
