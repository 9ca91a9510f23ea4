package com.elvetro.sdk;

import com.elvetro.sdk.model.CSUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for the tracking SDK's open trip, which no registry serves: a user on the way to the
 * monitored site, with the trips there.
 */
public class OpenTrip {
    public String trackingIdentifier;
    @SerializedName("trip_infos")
    public List<CSTripInfo> tripInfos;
    @SerializedName("user_info")
    public CSUserInfo userInfo;

    public String getTrackingIdentifier() {
        return trackingIdentifier;
    }

    public List<CSTripInfo> getTripInfos() {
        return tripInfos;
    }

    public CSUserInfo getUserInfo() {
        return userInfo;
    }
}
