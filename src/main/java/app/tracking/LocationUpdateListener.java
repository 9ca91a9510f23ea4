/*
 * Receives fixes from the fused location provider for a LocationHelper and turns the first one
 * into a one-shot answer. It stops updates and disconnects, then passes the location, or an error,
 * to the caller's CurrentLocationListener.
 */
package app.tracking;

import android.location.Location;

import com.elvetro.sdk.CurrentLocationListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

public class LocationUpdateListener implements LocationListener {
    public final LocationHelper helper;
    public final CurrentLocationListener callback;

    public LocationUpdateListener(LocationHelper helper, CurrentLocationListener callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {

        // Removing updates first keeps later fixes from calling the callback again.
        LocationServices.FusedLocationApi.removeLocationUpdates(this.helper.apiClient, this.helper.locationListener);
        if (this.helper.apiClient.isConnected()) {
            this.helper.apiClient.disconnect();
        }

        if (location == null) {
            callback.onError("Google Api received location as null");
        } else {
            callback.onCurrentLocation(location);
            // Stored after the callback, with the current wall-clock time that getConfig compares
            // against its ten-second limit.
            LocationHelper.lastLocation = location;
            LocationHelper.lastLocationTime = System.currentTimeMillis();
        }
    }
}
