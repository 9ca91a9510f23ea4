/*
 * Finds stores for a new order and shows them as RecyclerView rows and as map markers. onCreate
 * loads distance and search settings and builds the list, search field and filter button, plus the
 * map when Google Play Services is available. It then runs a first search: a GPS fix when GPS is
 * on and permission is granted, otherwise LocationSearchTask on the last known location. Text
 * searches use ZipSearchTask. Each search path ends in showStores, which rebuilds storeList, the
 * adapter rows and markerIndexMap, so one index names the same store in all three. A tapped row's
 * restaurant is fetched with the OlO provider, and StoreInfoActivity opens with the reply.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.RecyclerAdapter;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.ixletra.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ixletra.listeners.MilesSeekBarListener;
import app.ixletra.listeners.NewOrderDismissClickListener;
import app.ixletra.listeners.NewOrderDismissListener;
import app.ixletra.listeners.NewOrderDividerDecoration;
import app.ixletra.listeners.NewOrderEditorListener;
import app.ixletra.listeners.NewOrderLocationListener;
import app.ixletra.listeners.NewOrderFirstFixLocationListener;
import app.ixletra.listeners.NewOrderMapReadyCallback;
import app.ixletra.listeners.NewOrderSearchTextWatcher;

/**
 * Store finder for a new order: nearby stores by GPS, by postal code, state or city, on a list and
 * a map; a chosen store opens in StoreInfoActivity.
 */
public class NewOrderActivity extends BaseActivity implements NetworkListener {

    /** How a search finds its stores. */
    public enum SearchType {
        NEAR_BY_LOCATION,
        POSTAL_CODE
    }

    /** Restaurant replies already fetched for a store, kept for the process. */
    public static StoreResponseDatabase storeLocalResponse;
    public static ArrayList<StoreResponseDatabase> storeLocalResponseList = new ArrayList<>();

    public EditText searchEditText;
    public View clearButton;
    public TextView titleText;
    public RecyclerView storesRecyclerView;
    public RecyclerAdapter storesAdapter;
    /**
     * This is the same adapter object as storesAdapter, assigned in onCreate; displayStores
     * refreshes the GPS flag through it.
     */
    public RecyclerAdapter locationHelper;
    public GoogleMap googleMap;
    /**
     * Each marker maps to its store's index in storeList, as set by showStores; the map is cleared
     * together with the markers whenever the list is rebuilt.
     */
    public Map<Marker, Integer> markerIndexMap = new HashMap<>();
    public Location currentLocation;
    public PreferencesManager settings;
    /**
     * nearbyStores and allStores both receive the results of LocationSearchTask; resetSearch does
     * not clear them.
     */
    public List<Store> nearbyStores = new ArrayList<>();
    public List<Store> allStores = new ArrayList<>();
    /**
     * storeList is what the adapter and the markers show. filteredStoreList gets the same stores
     * from the text and city searches and is emptied by resetSearch.
     */
    public List<Store> storeList = new ArrayList<>();
    public List<Store> filteredStoreList = new ArrayList<>();
    /**
     * searchRadius keeps the text as given, while radius is its numeric value; setMaxDistance
     * shows how the two can differ.
     */
    public String searchRadius;
    public Double radius;
    public String selectedMiles;
    public int maxMiles;
    public String storeFilter;
    public String searchCategory;
    public boolean useZipSearch;
    public boolean allowCitySearch;

    /**
     * Each store gets one map with the keys "name" and "distance", the same keys the adapter binds
     * to its two text views; displayStores rebuilds the maps.
     */
    private final List<Map<String, String>> storeRows = new ArrayList<>();
    private LocationManager locationManager;
    /**
     * Only one listener is kept at a time: each start of locating first removes the previous one
     * through stopLocating.
     */
    private android.location.LocationListener activeLocationListener;
    private ProgressDialog progressDialog;
    /**
     * Set when a row is tapped, and read later by onResponse and makeSelectedStoreRequest.
     */
    private Store selectedStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);

        settings = new PreferencesManager(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        maxMiles = getResources().getInteger(R.integer.new_order_max_miles_value);
        useZipSearch = getResources().getBoolean(R.bool.new_order_use_zip_search);
        allowCitySearch = getResources().getBoolean(R.bool.new_order_allow_city_search);
        // An empty string resource becomes null, and null is then what the searches receive as the
        // service code.
        storeFilter = TextUtils.isEmpty(getString(R.string.new_order_store_filter)) ? null : getString(R.string.new_order_store_filter);
        searchCategory = storeFilter;
        // This uses the distance saved in preferences and falls back to maxMiles, so it must run
        // after maxMiles is read above.
        setMaxDistance(settings.getStringValue("locationMaxDistance"));

        searchEditText = findViewById(R.id.newOrderSearchEditText);
        clearButton = findViewById(R.id.newOrderClearButton);
        titleText = findViewById(R.id.newOrderTitleText);
        storesRecyclerView = findViewById(R.id.newOrderStoresRecyclerView);

        // The adapter receives storeRows and storeList themselves, not copies, so later changes to
        // these lists are what it shows.
        storesAdapter = new RecyclerAdapter(this, storeRows, 0, new String[]{"name", "distance"},
                new int[]{com.jalvivio.client.android.app.R.id.location_name, com.jalvivio.client.android.app.R.id.location_distance},
                storeList, isGpsEnabled());
        locationHelper = storesAdapter;
        storesAdapter.setOnItemClickListener(new RecyclerAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Positions outside the current storeList are ignored, such as -1 for a row being
                // removed or a position left over from before a reset.
                if (position >= 0 && position < storeList.size()) {
                    fetchRestaurantStoreNumber(storeList.get(position));
                }
            }
        });
        storesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        storesRecyclerView.setAdapter(storesAdapter);
        storesRecyclerView.addItemDecoration(new NewOrderDividerDecoration(this, this, R.drawable.order_take_out_list_dotted_line_divider));

        searchEditText.addTextChangedListener(new NewOrderSearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new NewOrderEditorListener(this));
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                // Clearing the text alone would leave the old results showing; resetSearch empties
                // the list and the map as well.
                resetSearch(NewOrderActivity.this);
            }
        });

        // Every use of googleMap below checks it for null first, so the list still works when no
        // map is added.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            // commitNow attaches the fragment before getMapAsync is called on it.
            getSupportFragmentManager().beginTransaction().replace(R.id.newOrderMapContainer, mapFragment).commitNow();
            mapFragment.getMapAsync(new NewOrderMapReadyCallback(this));
        }

        findViewById(R.id.newOrderFilterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        // Without GPS or without permission, the first list comes from the last known location
        // instead of a fresh fix.
        if (isGpsEnabled() && hasLocationPermission()) {
            locateFirstFix();
        } else {
            // A null service code makes the task fall back to storeFilter.
            new LocationSearchTask(null).execute(new Void[0]);
        }
    }

    @Override
    protected void onDestroy() {
        stopLocating(this);
        hideProgress();
        super.onDestroy();
    }

    /** Whether the GPS provider is switched on. */
    public boolean isGpsEnabled() {
        // A missing LocationManager counts as GPS being off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Sets the search radius in miles; an empty value keeps the largest distance. */
    public void setMaxDistance(String maxDistance) {
        // Example with maxMiles 25: null or "" gives searchRadius "25" and radius 25.0, and "10"
        // gives 10.0. "ten" keeps searchRadius "ten", but radius falls back to 25.0.
        searchRadius = TextUtils.isEmpty(maxDistance) ? String.valueOf(maxMiles) : maxDistance;
        try {
            radius = Double.valueOf(searchRadius);
        } catch (NumberFormatException e) {
            radius = (double) maxMiles;
        }
    }

    /** Starts a search: by the current location, or by the text in the search field. */
    @SuppressWarnings("MissingPermission")
    public void startSearch(SearchType type) {
        if (type == SearchType.NEAR_BY_LOCATION) {
            showProgress();
            // Any earlier listener is removed first. Updates are then requested from the GPS
            // provider only, with 0 ms and 0 m thresholds.
            stopLocating(this);
            activeLocationListener = new NewOrderLocationListener(this);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, activeLocationListener);
        } else {
            // The trimmed text and the current radius are captured now, so later edits do not
            // change a search that is already running.
            String text = searchEditText.getText().toString().trim();
            new ZipSearchTask(text, radius, storeFilter).execute(new Void[0]);
        }
    }

    /** Locates once for the first list of this screen. */
    @SuppressWarnings("MissingPermission")
    private void locateFirstFix() {
        showProgress();
        stopLocating(this);
        activeLocationListener = new NewOrderFirstFixLocationListener(this, this);
        // This listener is stored in the same field as the one in startSearch, so stopLocating
        // removes either.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, activeLocationListener);
    }

    /** Stops the location updates of the running search. */
    public static void stopLocating(NewOrderActivity activity) {
        // When no listener is registered, the manager is left alone; the field is set to null
        // either way.
        if (activity.activeLocationListener != null && activity.locationManager != null) {
            activity.locationManager.removeUpdates(activity.activeLocationListener);
        }
        activity.activeLocationListener = null;
    }

    /** A fix arrived: locating stops and the wait ends. */
    public static void handleLocationUpdate(NewOrderActivity activity) {
        // Removing the listener on the first fix means later fixes are not delivered.
        stopLocating(activity);
        activity.hideProgress();
    }

    /** Clears the shown stores and markers before a new search. */
    public static void resetSearch(NewOrderActivity activity) {
        activity.titleText.setText(activity.getString(R.string.new_order_title_text));
        activity.storeList.clear();
        activity.filteredStoreList.clear();
        activity.storeRows.clear();
        activity.markerIndexMap.clear();
        if (activity.googleMap != null) {
            activity.googleMap.clear();
        }
        // The adapter is told at once, so the emptied list shows straight away.
        activity.storesAdapter.notifyDataSetChanged();
    }

    /** The distance filter was applied: the search runs again with the new radius. */
    public static void onDialogDismissed(NewOrderActivity activity) {
        // Search order: text in the field searches by postal code or state, otherwise a fresh GPS
        // search runs, otherwise the last known location is used.
        resetSearch(activity);
        if (activity.searchEditText.length() > 0) {
            activity.startSearch(SearchType.POSTAL_CODE);
        } else if (activity.isGpsEnabled() && activity.hasLocationPermission()) {
            activity.startSearch(SearchType.NEAR_BY_LOCATION);
        } else {
            // activity.new is needed because LocationSearchTask is an inner class tied to an
            // instance.
            activity.new LocationSearchTask(null).execute(new Void[0]);
        }
    }

    private void showFilterDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.new_order_filter_dialog);
        TextView selectedLabel = dialog.findViewById(R.id.newOrderFilterSelectedText);
        DiscreteSeekBar seekBar = dialog.findViewById(R.id.newOrderFilterSeekBar);
        seekBar.setOnProgressChangeListener(new MilesSeekBarListener(this, selectedLabel));
        dialog.findViewById(R.id.newOrderFilterApplyButton).setOnClickListener(new NewOrderDismissClickListener(this, dialog));
        dialog.findViewById(R.id.newOrderFilterCancelButton).setOnClickListener(new NewOrderDismissListener(this, dialog));
        dialog.show();
    }

    /** Fills the store list with the given stores. */
    public void displayStores(List<Store> stores) {
        // When storeList itself is passed, as ZipSearchTask and searchByCity do, copying is
        // skipped, because clearing storeList first would also empty the source.
        if (stores != storeList) {
            storeList.clear();
            storeList.addAll(stores);
        }
        storeRows.clear();
        for (Store store : storeList) {
            Map<String, String> row = new HashMap<>();
            row.put("name", store.getName());
            // Locale.US keeps a dot as the decimal mark on any device, so 3.14159 becomes "3.14";
            // a null distance becomes an empty string.
            row.put("distance", store.getDistance() == null ? "" : String.format(Locale.US, "%.2f", store.getDistance()));
            storeRows.add(row);
        }
        // GPS may have been switched since the adapter was built, so the flag is refreshed on
        // every redisplay.
        locationHelper.setisGpsEnabled(isGpsEnabled());
    }

    /** Shows the stores on the list and as markers on the map. */
    public void showStores(List<Store> stores) {
        hideProgress();
        displayStores(stores);
        // Old markers and their indexes are dropped before new ones are added, so markerIndexMap
        // holds only markers that are now on the map.
        markerIndexMap.clear();
        if (googleMap != null) {
            googleMap.clear();
            for (int i = 0; i < storeList.size(); i++) {
                Store store = storeList.get(i);
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(store.getLatitude(), store.getLongitude()))
                        .title(store.getName()));
                // i is the store's position in storeList, which is also its row position in the
                // list.
                markerIndexMap.put(marker, i);
            }
        }
        // An empty result still ends here and tells the user, for example when no location was
        // known or the geocoder found no match.
        if (storeList.isEmpty()) {
            Toast.makeText(this, getString(R.string.new_order_no_stores_text), Toast.LENGTH_SHORT).show();
        }
    }

    /** Looks the city up and lists the stores around it. */
    public void searchByCity(String city, NewOrderActivity activity) {
        // Geocoding and the store lookup run on the calling thread, between showProgress here and
        // hideProgress in showStores or in the catch block.
        activity.showProgress();
        try {
            // Only the first match is requested. With no match, the empty list goes through
            // showStores, which closes the dialog and shows the no-stores message.
            List<Address> addresses = new Geocoder(activity).getFromLocationName(city, 1);
            if (addresses == null || addresses.isEmpty()) {
                activity.showStores(new ArrayList<Store>());
                return;
            }
            Address address = addresses.get(0);
            activity.storeList.clear();
            activity.storeList.addAll(AppUtil.sPxAPI.nearbyLocations(activity.getApplicationContext(), address.getLatitude(),
                    address.getLongitude(), activity.radius, null, activity.storeFilter));
            activity.filteredStoreList.clear();
            activity.filteredStoreList.addAll(activity.storeList);
            activity.showStores(activity.storeList);
        } catch (Exception e) {
            // Any failure, from the geocoder or from the store lookup, closes the dialog and shows
            // the exception's message.
            activity.hideProgress();
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the chosen store's ordering restaurant, then opens the store's details, from which
     * an order at that restaurant starts.
     */
    public void fetchRestaurantStoreNumber(Store store) {
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        // Remembered for onResponse, which passes it on to StoreInfoActivity.
        selectedStore = store;
        saveStoreObject(store);
        showProgress();
        ApiProvider.getInstance();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        // A new ApiService is made per tap with this activity as listener, so the reply comes to
        // onResponse below.
        new ApiService(this, this, NewOrderActivity.class.getSimpleName()).getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getCode());
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        // Every reply is handled this way regardless of its tag. A reply that is not valid JSON is
        // passed on to onError, which shows the store-not-found message.
        hideProgress();
        try {
            setRestaurantObject(new JSONObject(response.toString()));
        } catch (JSONException e) {
            onError(e, tag);
            return;
        }
        // The restaurant's id is stored as "StoreId" and is also sent to StoreInfoActivity.
        settings.setStringValue("StoreId", getRestaurantObject().getId());
        startActivity(new Intent(this, StoreInfoActivity.class).putExtra(StoreInfoActivity.STORE, selectedStore)
                .putExtra(StoreInfoActivity.STORE_ID, getRestaurantObject().getId()).putExtra("isClickedStoreInfo", true));
    }

    @Override
    public void onError(Object error, String tag) {
        hideProgress();
        // Every failure, including a JSON parse failure passed on from onResponse, shows the same
        // message.
        Toast.makeText(this, getString(R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();
    }

    /** Starts an order at the restaurant of the chosen service type. */
    public void makeSelectedStoreRequest(JSONObject restaurantJson, OrderServiceTypeObj orderServiceTypeObj) {
        // A null or empty JSON object keeps the restaurant object that was set earlier.
        if (restaurantJson != null && restaurantJson.length() > 0) {
            setRestaurantObject(restaurantJson);
        }
        ApiProvider.getInstance();
        // Only "MM" in any letter case selects MM; any other value, including null, selects OlO.
        ApiProvider.setApiCurrentProvider("MM".equalsIgnoreCase(orderServiceTypeObj.getApiProvider())
                ? ApiProvider.Provider.MM : ApiProvider.Provider.OlO);
        MenuActivity.start(this, selectedStore, orderServiceTypeObj.getRestaurant().getId(), 0, false);
    }

    private void showProgress() {
        // One dialog at a time, and none on a finishing screen; hideProgress resets the field so
        // the next call creates a new dialog.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.new_order_searching_text), true);
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Lists the stores around the last known location, for when GPS can't be used. */
    public class LocationSearchTask extends AsyncTask<Void, Void, List<Store>> {
        /**
         * The service code for the search; null falls back to storeFilter.
         */
        private final String serviceCode;
        private Exception error;

        public LocationSearchTask(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected List<Store> doInBackground(Void... params) {
            // The location found is also kept in the shared field currentLocation. With none, the
            // task returns an empty list and no error, so the user sees the no-stores message.
            currentLocation = AppUtil.getMyLastLocation(getApplicationContext());
            if (currentLocation == null) {
                return new ArrayList<>();
            }
            try {
                return AppUtil.sPxAPI.nearbyLocations(getApplicationContext(), currentLocation.getLatitude(),
                        currentLocation.getLongitude(), radius, null, serviceCode != null ? serviceCode : storeFilter);
            } catch (Exception e) {
                // The exception is kept for onPostExecute, where the Toast can be shown on the
                // main thread.
                error = e;
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<Store> stores) {
            if (error != null) {
                hideProgress();
                Toast.makeText(NewOrderActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The result is copied into nearbyStores and allStores. showStores then copies it
            // again into storeList, so the three lists stay separate objects.
            nearbyStores.clear();
            nearbyStores.addAll(stores);
            allStores.clear();
            allStores.addAll(stores);
            showStores(nearbyStores);
        }
    }

    /** Lists the stores for a postal code, or for a two-letter state. */
    public class ZipSearchTask extends AsyncTask<Void, Void, List<Store>> {
        private final String searchText;
        private final Double distance;
        private Exception error;
        private final String serviceCode;

        public ZipSearchTask(String searchText, Double distance, String serviceCode) {
            this.searchText = searchText;
            this.distance = distance;
            this.serviceCode = serviceCode;
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected List<Store> doInBackground(Void... params) {
            try {
                // Exactly two non-digit characters count as a state or province code, so "tx" is
                // sent as "TX". "12", three or more characters, or an empty string go to the
                // postal code search with the radius.
                if (searchText.length() == 2 && !TextUtils.isDigitsOnly(searchText)) {
                    return AppUtil.sPxAPI.locationsForStateProvince(getApplicationContext(), null, searchText.toUpperCase(Locale.US), null);
                }
                return AppUtil.sPxAPI.nearbyLocationsForPostalCode(getApplicationContext(), searchText, distance, null, serviceCode);
            } catch (Exception e) {
                error = e;
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<Store> stores) {
            if (error != null) {
                hideProgress();
                Toast.makeText(NewOrderActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // storeList is filled here and then passed itself, which takes the no-copy branch in
            // displayStores.
            storeList.clear();
            storeList.addAll(stores);
            filteredStoreList.clear();
            filteredStoreList.addAll(stores);
            showStores(storeList);
        }
    }
}
