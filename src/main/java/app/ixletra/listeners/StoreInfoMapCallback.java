/*
 * When the map is ready, stores it on the StoreInfoActivity, places the store's marker and makes
 * map taps and marker taps open LocationInfoActivity. Both handlers pass the activity's current
 * store, true, and its side-drawer location flag. These fields are read at tap time, not when the
 * map became ready, so later changes to them apply.
 */
package app.ixletra.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jalvivio.client.android.app.ixletra.activity.LocationInfoActivity;
import com.jalvivio.client.android.app.ixletra.activity.StoreInfoActivity;

public class StoreInfoMapCallback implements OnMapReadyCallback {
    public final StoreInfoActivity activity;

    public StoreInfoMapCallback(StoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned first because the listener registrations below are made through
        // activity.googleMap.
        activity.googleMap = googleMap;
        activity.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                LocationInfoActivity.start(activity, activity.store, true, activity.isSideDrawerLocationEnabled);
            }
        });
        activity.setMarker(activity.store);
        activity.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LocationInfoActivity.start(activity, activity.store, true, activity.isSideDrawerLocationEnabled);
                // Returning true consumes the click, so the map's default marker handling, such as
                // moving the camera and opening the info window, does not run.
                return true;
            }
        });
    }
}
