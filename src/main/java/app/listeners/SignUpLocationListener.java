/*
 * Keeps the more accurate of the incoming fix and the activity's bestLocation, then stops
 * fused-location updates, so each registration takes only one reading.
 */
package app.listeners;

import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.app.activity.SignUpActivity;

public class SignUpLocationListener implements LocationListener {
    private final SignUpActivity activity;

    public SignUpLocationListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // getAccuracy is a radius in meters, so the smaller value wins: a 12 m fix replaces a 50 m
        // one. The first fix is always kept when none is stored.
        if (((activity.bestLocation == null) || (location.getAccuracy() < activity.bestLocation
                .getAccuracy()))) {
            activity.bestLocation = location;
        }
        // Removing this listener after the first callback means no later fixes arrive.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                activity.googleApiClient, this);
    }
}
