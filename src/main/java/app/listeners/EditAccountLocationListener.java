/*
 * Receives a fused-location fix for the edit-account screen, keeps it in the activity's
 * lastLocation if it is the first or a more accurate one, then stops further updates.
 */
package app.listeners;

import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class EditAccountLocationListener implements LocationListener {
    public final EditAccountActivityDesign1 activity;

    public EditAccountLocationListener(EditAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {

        // getAccuracy is a radius in metres, so a smaller value is better; e.g. a new 12 m fix
        // replaces a stored 30 m one, while a 50 m fix is dropped.
        if (activity.lastLocation == null ||
                location.getAccuracy() < activity.lastLocation.getAccuracy()) {
            activity.lastLocation = location;
        }
        // Removing this listener after the first callback makes each request a one-shot.
        LocationServices.FusedLocationApi.removeLocationUpdates(activity.googleApiClient, this);
    }
}
