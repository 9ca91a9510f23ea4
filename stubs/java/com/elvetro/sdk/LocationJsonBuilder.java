package com.elvetro.sdk;

import android.location.Location;

import com.google.gson.JsonObject;

/**
 * Stand-in for the tracking SDK's visual-log builder, which no registry serves: one point of the
 * "__VISUAL" log lines as JSON.
 */
public final class LocationJsonBuilder {

    private LocationJsonBuilder() {
    }

    public static String toLocationJson(Location location, String type, float radius, String csin) {
        return toJson(location.getLatitude(), location.getLongitude(), type, radius, csin);
    }

    static String toJson(double lat, double lng, String type, float radius, String csin) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("lat", lat);
        json.addProperty("lng", lng);
        json.addProperty("radius", radius);
        json.addProperty("csin", csin);
        return json.toString();
    }
}
