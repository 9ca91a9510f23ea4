/*
 * Takes one location fix for the dashboard, records it and loads nearby stores for it. On the
 * first fix it unregisters the dashboard's listener and saves the location both on the dashboard
 * and through AppUtil.updateMyLocation. It then asks the API for stores within the dashboard's
 * check-in distance and store group code and keeps the result in nearbyStores.
 */
package app.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jalvivio.client.android.app.activity.DashboardScreen;
import com.jalvivio.client.android.app.util.AppUtil;

import app.util.TextHelper;

public class DashboardLocationListener implements LocationListener {
    private final DashboardScreen dashboard;
    private final View view;

    public DashboardLocationListener(DashboardScreen dashboard, View view) {
        this.dashboard = dashboard;
        this.view = view;
    }

    @Override
    public void onLocationChanged(Location myLocation) {
        // Removing the listener and clearing dashboard.locationListener makes the update one-shot
        // and prevents a second removal call.
        if (dashboard.locationManager != null
                && dashboard.locationListener != null) {
            dashboard.locationManager.removeUpdates(dashboard.locationListener);
            dashboard.locationListener = null;
        }

        dashboard.lastLocation = myLocation;
        AppUtil.updateMyLocation(view.getContext(),
                dashboard.lastLocation.getLatitude(),
                dashboard.lastLocation.getLongitude());

        try {
            dashboard.nearbyStores = AppUtil.sPxAPI
                    .nearbyLocations(
                            view.getContext(),
                            dashboard.lastLocation
                                    .getLatitude(),
                            dashboard.lastLocation
                                    .getLongitude(),
                            dashboard.checkInDistance, null,
                            dashboard.locationStoreGroupCode);
        } catch (Exception e) {
            Log.e("DashboardLocationListener",
                    TextHelper.newBuilder("").append(e.getMessage()).toString(), e);
            // On any exception the method returns, leaving nearbyStores and stores as they were.
            return;
        }

        // stores is replaced only when it already holds at least one entry; a null or empty list
        // is left as it is.
        if (dashboard.stores != null
                && dashboard.stores.size() > 0)
            dashboard.stores = dashboard.nearbyStores;
    }

    /**
     * The provider callbacks are empty, so a provider turning off or on leaves the last fix and
     * the store lists untouched.
     */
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
