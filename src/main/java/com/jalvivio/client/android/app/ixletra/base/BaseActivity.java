package com.jalvivio.client.android.app.ixletra.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.Restaurant;
import com.jalvivio.client.android.app.ixletra.api.json.OrderServiceSelectionJSON;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the ordering screens. It keeps what the order flow carries from screen to screen in the
 * preferences (the chosen store, its restaurant, the order service type), records the screen size
 * that the screens lay themselves out by, and holds the map screens' store and map.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String STORE_OBJECT = "StoreObject";
    public static final String RESTAURANT_OBJECT = "RestaurantObject";
    public static final String ORDER_SERVICE_TYPE_OBJECT = "OrderServiceTypeObject";
    public static final String SCREEN_WIDTH = "ScreenWidth";
    public static final String SCREEN_HEIGHT = "ScreenHeight";
    /** Intent extra: the screen was opened from the side drawer's location action. */
    public static final String IS_SIDE_DRAWER_LOCATION_ENABLE = "isSideDrawerLocationEnable";

    /** The ordering screen created or resumed last. */
    public static Context context;

    /** The store a map screen shows. */
    public Store location;
    public GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        PreferencesManager preferences = new PreferencesManager(this);
        preferences.setIntValue(SCREEN_WIDTH, getWidth());
        preferences.setIntValue(SCREEN_HEIGHT, getHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    public int getWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Whether the side drawer's location action leads here: the order drawer is on and the screen
     * was opened from that action.
     */
    public boolean doesSideDrawerMenuLocationActionFeatureEnabled() {
        return getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)
                && getIntent() != null && getIntent().getBooleanExtra(IS_SIDE_DRAWER_LOCATION_ENABLE, false);
    }

    public void saveStoreObject(Store store) {
        new PreferencesManager(this).setStringValue(STORE_OBJECT, new Gson().toJson(store));
    }

    /** The store chosen for the order, or null before one was chosen. */
    public Store getStoreObject() {
        String json = new PreferencesManager(this).getStringValue(STORE_OBJECT);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Store.class);
    }

    /**
     * Keeps the restaurant of the order: a restaurant reply, or a reply listing restaurants
     * ({"restaurants": [...]}), of which the one whose extref is the chosen store's code is kept,
     * else the first.
     */
    public void setRestaurantObject(JSONObject json) {
        JSONObject restaurant = json;
        JSONArray restaurants = json.optJSONArray("restaurants");
        if (restaurants != null && restaurants.length() > 0) {
            restaurant = restaurants.optJSONObject(0);
            Store store = getStoreObject();
            for (int i = 0; i < restaurants.length(); i++) {
                JSONObject candidate = restaurants.optJSONObject(i);
                if (store != null && store.getCode() != null && store.getCode().equalsIgnoreCase(candidate.optString("extref"))) {
                    restaurant = candidate;
                    break;
                }
            }
        }
        new PreferencesManager(this).setStringValue(RESTAURANT_OBJECT, restaurant.toString());
    }

    /** The restaurant of the order, or null before one was kept. */
    public Restaurant getRestaurantObject() {
        String json = new PreferencesManager(this).getStringValue(RESTAURANT_OBJECT);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return OrderServiceSelectionJSON.restaurantFromJSON(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Keeps the chosen order service type (its JSON). */
    public void saveOrderServiceTypeObject(String orderServiceTypeJson) {
        new PreferencesManager(this).setStringValue(ORDER_SERVICE_TYPE_OBJECT, orderServiceTypeJson);
    }
}
