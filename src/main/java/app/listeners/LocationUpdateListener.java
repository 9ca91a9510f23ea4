/*
 * Keeps the Enroll activity's most accurate fix. A new location replaces lastKnownLocation when
 * none is stored or when the new accuracy radius is smaller, for example 10 m beating 25 m. Since
 * every callback ends by removing this listener from the fused location updates, one reading
 * normally ends the updates.
 */
package app.listeners;

import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.app.activity.Enroll;

public class LocationUpdateListener implements LocationListener {
    public final Enroll activity;

    public LocationUpdateListener(Enroll activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Determine whether new location is better than current best
        // estimate
        if (activity.lastKnownLocation == null
                || location.getAccuracy() < activity.lastKnownLocation.getAccuracy()) {

            // Update best estimate
            activity.lastKnownLocation = location;

        }

        LocationServices.FusedLocationApi.removeLocationUpdates(activity.googleApiClient,
                this);
    }
}
