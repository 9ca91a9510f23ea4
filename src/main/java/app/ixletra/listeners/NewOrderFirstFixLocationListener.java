/*
 * Handles a location fix on the new-order screen. It passes the fix to the activity and saves it
 * as the user's location. It then reloads the store lists from a nearby-locations query around it,
 * using the saved max distance and the activity's radius and category, and shows the stores when
 * any come back. Provider and status callbacks do nothing.
 */
package app.ixletra.listeners;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import app.util.TextHelper;

public class NewOrderFirstFixLocationListener implements LocationListener {
    private final NewOrderActivity orderActivity;
	private final Activity activity;

	public NewOrderFirstFixLocationListener(NewOrderActivity orderActivity, Activity activity) {
        this.orderActivity = orderActivity;
        this.activity = activity;
    }

	@Override
	public void onLocationChanged(Location location) {
		// Locating stops and the wait ends on the first fix, so later updates are not expected to
		// refresh the list.
		NewOrderActivity.handleLocationUpdate(this.orderActivity);

        // The fix is stored on the activity before the query reads latitude and longitude from it.
        this.orderActivity.currentLocation = location;

        AppUtil.updateMyLocation(this.activity.getApplicationContext(), this.orderActivity.currentLocation.getLatitude(), this.orderActivity.currentLocation.getLongitude());
        try {
            // Any exception from reading the setting, converting searchRadius with Double.valueOf
            // or the query itself is logged and shown as a toast with its message, and the method
            // ends without showing stores.
            final String max_distance = this.orderActivity.settings.getStringValue("locationMaxDistance");
            this.orderActivity.setMaxDistance(max_distance);
            // Both lists are cleared before the query; if the query throws, they stay empty and the
            // error is shown.
            this.orderActivity.storeList.clear();
            this.orderActivity.filteredStoreList.clear();
            this.orderActivity.storeList.addAll(AppUtil.sPxAPI.nearbyLocations(this.activity.getApplicationContext(), this.orderActivity.currentLocation.getLatitude(),
                    this.orderActivity.currentLocation.getLongitude(), Double.valueOf(this.orderActivity.searchRadius), null, this.orderActivity.searchCategory));
            // filteredStoreList starts as a full copy of the fresh storeList.
            this.orderActivity.filteredStoreList.addAll(this.orderActivity.storeList);
        } catch (Exception e) {
            Log.e("NewOrderLocationListener2",
                    TextHelper.newBuilder("").append(e.getMessage()).toString(), e);
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty result returns here without calling showStores, so both lists stay cleared.
        if (this.orderActivity.storeList == null || this.orderActivity.storeList.size() <= 0) {
            return;
        }
        this.orderActivity.showStores(this.orderActivity.storeList);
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
