/*
 * Answers a getCurrentLocation request from the WebBridge, building a fresh map for each call that
 * holds "lat_lng" on success or "error" on failure, with a success flag and message set to match.
 */
package app.tracking;

import android.location.Location;

import com.elvetro.sdk.CurrentLocationListener;

import java.util.HashMap;
import java.util.Locale;

public class LocationCallbackHandler implements CurrentLocationListener {
    public final WebBridge host;

    public LocationCallbackHandler(WebBridge host) {
        this.host = host;
    }

    @Override
    public void onCurrentLocation(Location location) {
        HashMap<String,Object> data = new HashMap<>();
        data.put("lat_lng", String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude()));

        host.sendResponse("getCurrentLocation", true, "Received Location", null, null, data);
    }

    @Override
    public void onError(String errMsg) {
        HashMap<String,Object> data = new HashMap<>();
        // A null listener message is replaced with a fixed text, so the "error" entry is never
        // null.
        data.put("error", errMsg != null ? errMsg : "Error retrieving location.");
        host.sendResponse("getCurrentLocation", false, null, "Error retrieving location", null, data);
    }
}
