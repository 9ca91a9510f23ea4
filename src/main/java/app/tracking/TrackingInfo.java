package app.tracking;

import com.elvetro.sdk.TrackingLocation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tracking state returned by the server: the tracking identifier, the tracked destinations
 * and the sites with their arrival details.
 */
public class TrackingInfo {
    /**
     * No SerializedName, so Gson maps this by field name.
     */
    public String trackingIdentifier;

    @SerializedName("destinations")
    public List<TrackingLocation> destinations;

    /**
     * No SerializedName, so Gson maps this by field name.
     */
    public List<SiteArrivalInfo> sites;

    @SerializedName("flexible_destinations")
    public List<TrackingLocation> flexibleDestinations;

    //a place for extra fields; for now, there is nothing here.
    public EmptyInfo extraInfo;
}
