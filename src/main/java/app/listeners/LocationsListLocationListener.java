/*
 * Reacts to location updates for the store-list screen. It refreshes the activity, records and
 * reports the new fix, then queries nearby stores using the static search radius and the
 * activity's filter. The results replace the shown list only when the activity already holds a
 * non-empty store list; otherwise they are dropped.
 */
package app.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

	public class LocationsListLocationListener implements LocationListener {

		public final LocationsList locationsList;

		public LocationsListLocationListener(LocationsList locationsList) {
			this.locationsList = locationsList;
		}

		@Override
		public void onLocationChanged(Location location) {
			LocationsList.refreshLocation(locationsList);
			locationsList.currentLocation = location;

			AppUtil.updateMyLocation(locationsList.getApplicationContext(),
					locationsList.currentLocation.getLatitude(),
					locationsList.currentLocation.getLongitude());
			List<Store> currentStores = null;
			try {
				currentStores = AppUtil.sPxAPI.nearbyLocations(locationsList,
						locationsList.currentLocation.getLatitude(),
						locationsList.currentLocation.getLongitude(),
						LocationsList.searchRadius, null,
						locationsList.searchFilter);
			} catch (Exception e) {
				// A failed query leaves the current list and adapter untouched, though the stored
				// location has already been updated.
				return;
			}
			// only refresh when stores are already being shown
			if (locationsList.currentStores == null
					|| locationsList.currentStores.size() <= 0)
				return;
			// The new list is handed to showStores before the adapter is told its data changed.
			locationsList.currentStores = currentStores;
			locationsList.showStores(locationsList.currentStores);
			locationsList.mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
