package com.elvetro.sdk;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for the tracking SDK's tracked destination, which no registry serves: a site of the
 * user's open trips as the tracking API returns it.
 */
public class TrackingLocation {
    public String csin;
    public double latitude;
    public double longitude;
    /**
     * Metres; 0 means the site gets no geofences or beacon regions.
     */
    @SerializedName("inner_radius")
    public float innerRadius;
    public boolean valid;
    @SerializedName("can_notify_monitoring_session_user")
    public boolean canNotifyMonitoringSessionUser;
    @SerializedName("track_tokens")
    public List<CSTripInfo> trackTokens;
    @SerializedName("beacon_ids")
    public List<String> beaconIds;

    public Location getLocation() {
        Location location = new Location("elvetro");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
