/*
 * Reacts to each location fix for the new-order screen. It stores the fix in the activity and
 * app-wide, refetches nearby stores within the activity's radius and filter, copies them into
 * allStores and refreshes the store list.
 */
package app.ixletra.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;
import com.jalvivio.client.android.app.util.AppUtil;

public class NewOrderLocationListener implements LocationListener {


    private final NewOrderActivity activity;

    public NewOrderLocationListener(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // handleLocationUpdate runs before currentLocation is replaced, so the activity still
        // holds the previous fix during that call.
        NewOrderActivity.handleLocationUpdate(activity);
        activity.currentLocation = location;

        AppUtil.updateMyLocation(activity.getApplicationContext(), activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude());
        try {
            // Both lists are cleared before the fetch, so a failed fetch leaves them empty and the
            // return below skips the redraw.
            activity.nearbyStores.clear();
            activity.allStores.clear();
            // The search radius is parsed with Double.valueOf. A malformed value throws here and
            // is logged by the catch below.
            activity.nearbyStores.addAll(AppUtil.sPxAPI.nearbyLocations(activity, activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude(), Double.valueOf(activity.searchRadius), null, activity.storeFilter));
            activity.allStores.addAll(activity.nearbyStores);
        } catch (Exception e) {
            Log.e("NewOrderLocationListener", "Nearby store fetch failed", e);
            return;
        }


        // An empty result leaves the lists cleared without refreshing the adapter.
        if (null != activity.nearbyStores && activity.nearbyStores.size() > 0) {
            activity.displayStores(activity.nearbyStores);
            // Cached row views are dropped before the full rebind.
            activity.storesRecyclerView.getRecycledViewPool().clear();
            activity.storesAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
