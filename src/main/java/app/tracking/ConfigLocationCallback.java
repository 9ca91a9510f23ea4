/*
 * Completes a getConfig request once a location lookup ends: it adds a "lat_lng" or a
 * "location_error" entry to the caller's map and sends that same map through the WebBridge, with
 * the success flag true in both cases.
 */
package app.tracking;

import android.location.Location;

import com.elvetro.sdk.CurrentLocationListener;

import java.util.HashMap;
import java.util.Locale;

public class ConfigLocationCallback implements CurrentLocationListener {
    public final WebBridge host;
    public final HashMap data;

    public ConfigLocationCallback(WebBridge host, HashMap data) {
        this.host = host;
        this.data = data;
    }

    @Override
    public void onCurrentLocation(Location location) {
        // Locale.US keeps the decimal separator a dot, e.g. 37.5 and -122.25 become
        // "37.500000,-122.250000".
        data.put("lat_lng", String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude()));

        host.sendResponse("getConfig", true, null, null, null, data);
    }

    @Override
    public void onError(String errMsg) {
        data.put("location_error", errMsg != null ? errMsg : "Error retrieving location.");
        host.sendResponse("getConfig", true, null,null, null, data);
    }
}
