/*
 * Shows a store in the given layout inside the drawer screen, with the drawer locked closed. When
 * the intent carries a Store, the screen fills at once. Otherwise NearestStoreTask searches from
 * the last known location, or from the default coordinates, and sets the store field before
 * calling showStore. The directions button reads store when it is tapped, so it does nothing until
 * a store has been set.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

/**
 * One store's name, address, phone and hours with a directions button; the store comes from the
 * "store" extra, or else is the nearest store to the last known location.
 */
public class LocationsDetails extends DrawerActivity {

    public Store store;
    public TextView nameView;
    public TextView addressView;
    public TextView phoneView;
    public TextView hoursView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.locations_details, null, false);
        frameLayout.addView(content, 0);
        // This screen uses a home button instead of the drawer, so the drawer icon is hidden and
        // the drawer cannot be opened.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.location_details_title);

        nameView = (TextView) findViewById(R.id.locationDetailsName);
        addressView = (TextView) findViewById(R.id.locationDetailsAddress);
        phoneView = (TextView) findViewById(R.id.locationDetailsPhone);
        hoursView = (TextView) findViewById(R.id.locationDetailsHours);
        findViewById(R.id.locationDetailsDirections).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (store != null) {
                    // Builds a geo URI with the coordinates and the encoded store name, for
                    // example "geo:40.1,-75.2?q=Main%20St". Any app that handles it can show the
                    // directions.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + store.getLatitude() + ","
                            + store.getLongitude() + "?q=" + Uri.encode(store.getName()))));
                }
            }
        });

        store = (Store) getIntent().getSerializableExtra("store");
        if (store != null) {
            showStore();
        } else {
            new NearestStoreTask().execute();
        }
    }

    public void showStore() {
        nameView.setText(store.getName());
        Address address = store.getAddress();
        if (address != null) {
            // Formats the address over two lines, for example "1 Main St" then "Springfield, IL
            // 62701".
            addressView.setText(address.getAddress1() + "\n" + address.getCity() + ", "
                    + address.getStateProvince() + " " + address.getPostalCode());
            // The phone number is stored on the address, so it stays blank for a store with no
            // address.
            phoneView.setText(address.getPhone());
        }
        if (store.getHoursOfOperation() != null) {
            // Puts each comma-separated entry on its own line, so "Mon 9-5,Tue 9-5" shows as two
            // lines.
            hoursView.setText(TextUtils.join("\n", TextUtils.split(store.getHoursOfOperation(), ",")));
        }
    }

    /** Looks up the store nearest to the last known location. */
    public class NearestStoreTask extends AsyncTask<Void, Void, Object> {
        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(LocationsDetails.this)) {
                AppUtil.showToast(LocationsDetails.this, getString(R.string.not_connected), true);
                // Cancelling here means doInBackground never runs and onPostExecute is never
                // called, so the screen stays empty after the toast.
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            Location location = AppUtil.getMyLastLocation(LocationsDetails.this);
            // Each coordinate falls back to the default coordinate from resources when there is no
            // last known location.
            double latitude = location != null ? location.getLatitude()
                    : Double.parseDouble(getString(R.string.locations_default_latitude));
            double longitude = location != null ? location.getLongitude()
                    : Double.parseDouble(getString(R.string.locations_default_longitude));
            try {
                return AppUtil.sPxAPI.nearbyLocations(getApplicationContext(), latitude, longitude,
                        Double.valueOf(getString(R.string.locations_search_radius)), 1L,
                        AppUtil.getLocationStoreGroupCode(LocationsDetails.this));
            } catch (Exception e) {
                // The exception is returned instead of thrown, so onPostExecute can show it on the
                // main thread.
                return e;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onPostExecute(Object result) {
            if (result instanceof Exception) {
                // On an error only a toast appears, and the name view keeps its previous text.
                AppUtil.showToast(LocationsDetails.this, ((Exception) result).getMessage(), false);
            } else if (result != null && !((List<Store>) result).isEmpty()) {
                // Takes the first store of a non-empty result. A null or empty result shows
                // no_location instead.
                store = ((List<Store>) result).get(0);
                showStore();
            } else {
                nameView.setText(R.string.no_location);
            }
        }
    }
}
