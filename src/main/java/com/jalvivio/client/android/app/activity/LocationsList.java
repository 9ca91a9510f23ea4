/*
 * Lists stores for the locator screen. loadStores picks either a nearby search or the whole store
 * group, depending on location settings and permission. Every search extends StoreSearchTask,
 * which sets currentStores and passes it to showStores; showStores rebuilds the locations rows the
 * adapter displays. The rows and currentStores stay matched by index, and row clicks depend on
 * that. A swipe to refresh repeats the postal-code search or loadStores. Location updates are
 * registered in onResume and removed in onPause.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.listeners.LocationsClearClickListener;
import app.listeners.LocationsListFocusListener;
import app.listeners.LocationsListLocationListener;
import app.listeners.LocationsListSearchClickListener;
import app.listeners.LocationsMapClickListener;
import app.listeners.PostalCodeEditorActionListener;

/**
 * Store locator list: the stores near the current location, or found by postal code, two-letter
 * state or address; a row opens the store's details.
 */
public class LocationsList extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener {

    /** Search distance in the API's distance unit (R.string.locations_search_radius). */
    public static Double searchRadius;

    public EditText postalCodeField;
    public Button clearButton;
    public View hintView;
    public View emptyResultView;
    public View messageView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public EditText searchEditText;
    public Button searchButton;
    public View searchOverlay;
    public View resultsView;
    public RecyclerAdapter mAdapter;
    /**
     * Each row holds the "name" and "distance" keys, which the adapter binds to its two text
     * views. This list object is given to the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    public List<Map<String, String>> locations = new ArrayList<>();
    /**
     * After showStores runs, entry i is the store behind row i. The click handler relies on that.
     */
    public List<Store> currentStores;
    /**
     * The point that distances in showStores are measured from.
     */
    public Location currentLocation;
    public Location defaultLocation;
    public boolean isGPSEnabled;
    public boolean textSearchEnabled;
    public boolean addressSearchEnabled;
    public String searchFilter;
    public LocationManager locationManager;
    public LocationsListLocationListener locationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.locations_list, null, false);
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.locations_title);

        searchRadius = Double.valueOf(getString(R.string.locations_search_radius));
        textSearchEnabled = getResources().getBoolean(R.bool.locations_text_search_enabled);
        addressSearchEnabled = getResources().getBoolean(R.bool.locations_address_search_enabled);
        searchFilter = AppUtil.getLocationStoreGroupCode(this);
        // A Location with an empty provider name, used only to hold the default coordinates from
        // resources.
        defaultLocation = new Location("");
        defaultLocation.setLatitude(Double.parseDouble(getString(R.string.locations_default_latitude)));
        defaultLocation.setLongitude(Double.parseDouble(getString(R.string.locations_default_longitude)));

        postalCodeField = (EditText) findViewById(R.id.etPostalCode);
        clearButton = (Button) findViewById(R.id.locationsClearButton);
        hintView = findViewById(R.id.locationsHintView);
        emptyResultView = findViewById(R.id.locationsEmptyResultView);
        messageView = findViewById(R.id.locationsMessageView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.locationsRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.locationsRecyclerView);
        searchEditText = (EditText) findViewById(R.id.locationsSearchEditText);
        searchButton = (Button) findViewById(R.id.locationsSearchButton);
        searchOverlay = findViewById(R.id.locationsSearchOverlay);
        resultsView = findViewById(R.id.locationsResultsView);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Read once here. onRefresh and refreshLocation update it later.
        isGPSEnabled = isLocationEnabled();

        mAdapter = new RecyclerAdapter(this, locations, 0, new String[] {"name", "distance"},
                new int[] {R.id.location_name, R.id.location_distance}, currentStores, isGPSEnabled);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The click is ignored when currentStores is null or the position is out of range.
                if (currentStores != null && position >= 0 && position < currentStores.size()) {
                    Intent intent = new Intent(LocationsList.this, LocationsDetails.class);
                    intent.putExtra("store", currentStores.get(position));
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        postalCodeField.setOnEditorActionListener(new PostalCodeEditorActionListener(this));
        postalCodeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the clear button and the hint. This listener does not hide
                // them when focus is lost.
                if (hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(new LocationsClearClickListener(this));
        searchButton.setOnClickListener(new LocationsListSearchClickListener(this));
        searchEditText.setOnFocusChangeListener(new LocationsListFocusListener(this));
        findViewById(R.id.locationsMapButton).setOnClickListener(new LocationsMapClickListener(this));
        refreshLayout.setOnRefreshListener(this);

        loadStores();
    }

    /** Nearby stores with location on and permitted, otherwise every store of the group. */
    public void loadStores() {
        locations.clear();
        // Empties the visible list at once, so old rows vanish while the new search runs.
        mAdapter.notifyDataSetChanged();
        // A nearby search needs a location provider on and the fine location permission granted.
        // Otherwise the message is shown and the whole store group is loaded, because
        // LoadLocationsTask(null) falls back to searchFilter.
        if (isGPSEnabled && hasLocationPermission()) {
            messageView.setVisibility(View.GONE);
            Location bestLocation = AppUtil.getMyLastLocation(this);
            // Falls back to the default location when no last location is known.
            currentLocation = bestLocation != null ? bestLocation : defaultLocation;
            new NearbyLocationsTask(currentLocation).execute();
        } else {
            messageView.setVisibility(View.VISIBLE);
            new LoadLocationsTask(null).execute();
        }
    }

    @Override
    public void onRefresh() {
        String postalCode = postalCodeField.getText().toString().trim();
        // A trimmed, non-empty postal code repeats the postal search. An empty field checks the
        // providers again and reloads, as at start-up.
        if (postalCode.length() > 0) {
            locations.clear();
            new PostalCodeSearchTask(postalCode).execute();
        } else {
            isGPSEnabled = isLocationEnabled();
            loadStores();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check stops a second listener from being registered on repeated resumes.
        // Updates use the network provider, at most every 60000 ms and 500 m.
        if (isGPSEnabled && hasLocationPermission() && locationListener == null) {
            locationListener = new LocationsListLocationListener(this);
            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 500,
                        locationListener);
            } catch (RuntimeException e) {
                // If registration throws, the listener is set back to null so the next onResume
                // tries again.
                locationListener = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            // Setting the listener to null lets onResume register a new one.
            locationListener = null;
        }
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the GPS or the network location provider is on. */
    public boolean isLocationEnabled() {
        // Returns false when there is no LocationManager.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** An empty search needs a postal code when there is no location to search around. */
    public boolean requiresPostalCode() {
        // True when location is off or the permission is missing, since either one rules out a
        // search around the user.
        return !isLocationEnabled() || !hasLocationPermission();
    }

    /** Brings the GPS flag and the adapter's distance display up to date. */
    public static void refreshLocation(LocationsList list) {
        // Hides the message once location is on. It does not show the message again when location
        // goes off.
        list.isGPSEnabled = list.isLocationEnabled();
        list.mAdapter.setisGpsEnabled(list.isGPSEnabled);
        if (list.isGPSEnabled) {
            list.messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given stores as rows of name and distance from the current location; a store
     * without coordinates is listed without a distance.
     */
    public void showStores(List<Store> stores) {
        locations.clear();
        if (stores != null) {
            for (Store store : stores) {
                Map<String, String> row = new HashMap<>();
                row.put("name", store.getName() != null ? store.getName() : "");
                String distance = "";
                // A distance appears only when a current location is known and the store has both
                // coordinates. Otherwise the row shows an empty string.
                if (currentLocation != null && store.getLatitude() != null && store.getLongitude() != null) {
                    float[] meters = new float[1];
                    Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
                            store.getLatitude(), store.getLongitude(), meters);
                    // Converts metres to miles and appends the unit label. For example, 3218.688 m
                    // gives "2.00" followed by the label. Locale.US keeps a period as the decimal
                    // point.
                    distance = String.format(Locale.US, "%.2f %s", meters[0] / 1609.344f,
                            getString(R.string.locations_distance_unit));
                }
                row.put("distance", distance);
                locations.add(row);
            }
        }
        // The empty view shows for a null or empty store list.
        emptyResultView.setVisibility(locations.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /** Finds the address with the geocoder and lists the stores near it. */
    public void searchByAddress(final String address, final LocationsList list) {
        // Geocoding runs off the main thread, and only the first match is used.
        new AsyncTask<Void, Void, Location>() {
            Exception error;

            @Override
            public Location doInBackground(Void... params) {
                try {
                    List<Address> found = new Geocoder(list).getFromLocationName(address, 1);
                    if (found != null && !found.isEmpty()) {
                        Location location = new Location("");
                        location.setLatitude(found.get(0).getLatitude());
                        location.setLongitude(found.get(0).getLongitude());
                        return location;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                    // The error is kept in a field so onPostExecute can report it on the main
                    // thread. IllegalArgumentException covers a null address.
                    error = e;
                }
                return null;
            }

            @Override
            public void onPostExecute(Location location) {
                if (location != null) {
                    // Setting currentLocation first makes the listed distances measure from the
                    // geocoded address.
                    list.currentLocation = location;
                    list.new NearbyLocationsTask(location).execute();
                } else {
                    if (error != null) {
                        AppUtil.showToast(list, error.getMessage(), false);
                    }
                    // When no match is found, or geocoding failed, an empty list is shown so the
                    // empty view appears.
                    list.currentStores = new ArrayList<>();
                    list.showStores(list.currentStores);
                }
            }
        }.execute();
    }

    /** Base of the store searches: shows the result, or the error, when done. */
    public abstract class StoreSearchTask extends AsyncTask<Void, Void, Object> {

        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(LocationsList.this)) {
                AppUtil.showToast(LocationsList.this, getString(R.string.not_connected), true);
                refreshLayout.setRefreshing(false);
                // After cancel, onPostExecute is not called, so currentStores and the rows stay as
                // they were.
                cancel(true);
                return;
            }
            refreshLayout.setRefreshing(true);
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                return search();
            } catch (Exception e) {
                // The failure is returned as the result, so every subclass reports errors the same
                // way on the main thread.
                return e;
            }
        }

        public abstract List<Store> search() throws Exception;

        @Override
        @SuppressWarnings("unchecked")
        public void onPostExecute(Object result) {
            refreshLayout.setRefreshing(false);
            if (result instanceof Exception) {
                AppUtil.showToast(LocationsList.this, ((Exception) result).getMessage(), false);
                // After an error the list is emptied, so its rows match the empty currentStores.
                currentStores = new ArrayList<>();
            } else {
                // A null result is treated as an empty list.
                currentStores = result != null ? (List<Store>) result : new ArrayList<Store>();
            }
            showStores(currentStores);
        }
    }

    /** Stores within searchRadius of the location. */
    public class NearbyLocationsTask extends StoreSearchTask {
        public final Location location;

        public NearbyLocationsTask(Location location) {
            // A null location falls back to the default location.
            this.location = location != null ? location : defaultLocation;
        }

        @Override
        public List<Store> search() throws Exception {
            return AppUtil.sPxAPI.nearbyLocations(getApplicationContext(), location.getLatitude(),
                    location.getLongitude(), searchRadius, null, searchFilter);
        }
    }

    /** Every store of the store group, or of the given group code. */
    public class LoadLocationsTask extends StoreSearchTask {
        public final String storeGroupCode;

        public LoadLocationsTask(String storeGroupCode) {
            // A null code falls back to the store group code read in onCreate.
            this.storeGroupCode = storeGroupCode != null ? storeGroupCode : searchFilter;
        }

        @Override
        public List<Store> search() throws Exception {
            return AppUtil.sPxAPI.getStoresByStoreGroup(getApplicationContext(), storeGroupCode);
        }
    }

    /** Stores within searchRadius of a postal code, by default the one typed in the field. */
    public class PostalCodeSearchTask extends StoreSearchTask {
        public final String postalCode;

        public PostalCodeSearchTask(String postalCode) {
            // A null postal code means the field's trimmed text at the time the task is built.
            this.postalCode = postalCode != null ? postalCode : postalCodeField.getText().toString().trim();
        }

        @Override
        public List<Store> search() throws Exception {
            return AppUtil.sPxAPI.nearbyLocationsForPostalCode(getApplicationContext(), postalCode,
                    searchRadius, null, searchFilter);
        }
    }

    /** Stores of a state or province, sorted by distance when a location is known. */
    public class StateSearchTask extends StoreSearchTask {
        public final String state;
        public final Location location;
        public final String country;

        public StateSearchTask(String state, Location location, String country) {
            this.state = state;
            this.location = location;
            this.country = country;
        }

        @Override
        public List<Store> search() throws Exception {
            // With a known location, the coordinates are passed to the list variant of the lookup.
            // Without one, the variant without coordinates is used.
            if (location != null) {
                return AppUtil.sPxAPI.locationsForStateProvinceList(getApplicationContext(),
                        location.getLatitude(), location.getLongitude(), null, state, country);
            }
            return AppUtil.sPxAPI.locationsForStateProvince(getApplicationContext(), null, state, country);
        }
    }
}
