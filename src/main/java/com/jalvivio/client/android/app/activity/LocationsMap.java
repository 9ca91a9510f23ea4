/*
 * Shows stores on a Google map around the device's last known location, or around a default point
 * from resources when no location is known. onCreate starts loading the map and a background store
 * lookup at the same time. Both onMapReady and the lookup's onPostExecute call showMarkers, which
 * does nothing until the map exists, so whichever finishes last draws the markers. Each marker
 * carries its Store as a tag, which is read back when its info window is tapped to open the
 * details screen. The MapView works by having the activity's lifecycle calls forwarded to it.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.listeners.LocationsMapListClickListener;

/**
 * Store locator map: a marker for each store near the last known location; a marker's info window
 * opens the store's details.
 */
public class LocationsMap extends DrawerActivity implements OnMapReadyCallback {

    public MapView mapView;
    public GoogleMap googleMap;
    /**
     * Starts empty so showMarkers can run before the lookup returns; MapStoresTask replaces the
     * whole list rather than adding to it.
     */
    public List<Store> stores = new ArrayList<>();
    /**
     * Set in onCreate before the lookup starts, so the lookup and the camera both have a point to
     * use.
     */
    public Location currentLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.locations_map, null, false);
        // Index 0 places the inflated screen beneath the frame's other children.
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.locations_map_title);

        findViewById(R.id.locationsListButton).setOnClickListener(new LocationsMapListClickListener(this));
        mapView = (MapView) findViewById(R.id.locationsMapView);
        // MapView must get the saved state in its own onCreate before the map is requested.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        currentLocation = AppUtil.getMyLastLocation(this);
        // When no location is known, the default coordinates from resources are used;
        // Double.parseDouble throws NumberFormatException if those strings are not numbers.
        if (currentLocation == null) {
            currentLocation = new Location("");
            currentLocation.setLatitude(Double.parseDouble(getString(R.string.locations_default_latitude)));
            currentLocation.setLongitude(Double.parseDouble(getString(R.string.locations_default_longitude)));
        }
        // Runs alongside getMapAsync, so the map may or may not be ready when the result arrives.
        new MapStoresTask().execute();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Object store = marker.getTag();
                // Markers without a Store tag are ignored.
                if (store instanceof Store) {
                    Intent intent = new Intent(LocationsMap.this, LocationsDetails.class);
                    intent.putExtra("store", (Store) store);
                    startActivity(intent);
                }
            }
        });
        showMarkers();
    }

    /** Puts one marker per store and centres the map on the search location. */
    public void showMarkers() {
        // The map is not ready yet; onMapReady calls this again once it is.
        if (googleMap == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking duplicate markers.
        googleMap.clear();
        for (Store store : stores) {
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(store.getLatitude(), store.getLongitude()))
                    .title(store.getName()));
            // Tags the marker with its store so the info-window click can recover it.
            if (marker != null) {
                marker.setTag(store);
            }
        }
        // The camera centres on the search point at zoom 10, not on the stores, whether or not any
        // were found.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 10f));
    }

    /** Stores within the locator's search distance of the last known location. */
    public class MapStoresTask extends AsyncTask<Void, Void, Object> {
        @Override
        public void onPreExecute() {
            // Cancelling here means neither doInBackground nor onPostExecute runs, so the current
            // stores and markers stay as they are.
            if (!AppUtil.isConnected(LocationsMap.this)) {
                AppUtil.showToast(LocationsMap.this, getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // The search radius is parsed from a string resource. Any failure, including that
                // parse, is returned as a value rather than thrown, so onPostExecute can handle it
                // on the UI thread.
                return AppUtil.sPxAPI.nearbyLocations(getApplicationContext(), currentLocation.getLatitude(),
                        currentLocation.getLongitude(), Double.valueOf(getString(R.string.locations_search_radius)),
                        null, AppUtil.getLocationStoreGroupCode(LocationsMap.this));
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onPostExecute(Object result) {
            if (result instanceof Exception) {
                // On failure only a toast appears, and the previous stores stay on the map.
                AppUtil.showToast(LocationsMap.this, ((Exception) result).getMessage(), false);
                return;
            }
            // A null result counts as no stores; any other non-exception result is cast as a List
            // of Store.
            stores = result != null ? (List<Store>) result : new ArrayList<Store>();
            showMarkers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs these lifecycle calls: resume is forwarded after super, while pause
        // and destroy are forwarded before it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
