/*
 * Records one fused location fix into EditAccount.bestLocation, keeping it only when none is
 * stored or the new fix is more accurate, then unregisters itself so each registration yields one
 * callback.
 */
package app.listeners;

import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.app.activity.EditAccount;

public class EditAccountClassicLocationListener implements LocationListener {

	/**
	 * A smaller getAccuracy value means a tighter radius in meters, so a 12 m fix replaces a
	 * stored 30 m one and a 40 m fix does not.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// Determine whether new location is better than current best
		// estimate
		if (activity.bestLocation == null || location.getAccuracy() < activity.bestLocation.getAccuracy()) {
			// Update best estimate
			activity.bestLocation = location;
		}

		LocationServices.FusedLocationApi.removeLocationUpdates(activity.googleApiClient, this);
	}

	public final EditAccount activity;

	public EditAccountClassicLocationListener(EditAccount activity) {
		this.activity = activity;
	}
}
