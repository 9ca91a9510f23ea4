package com.elvetro.sdk;

/**
 * Stand-in for a helper of the tracking SDK, which no registry serves; the caller uses it as the
 * visual-log builder for a reported location.
 */
public final class p {

    private p() {
    }

    public static String a(LocationReport.Location location, String type, float radius, String csin) {
        return LocationJsonBuilder.toJson(location.lat, location.lng, type, radius, csin);
    }
}
