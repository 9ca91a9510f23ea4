/*
 * Lists the products of the category passed in the intent and, once one is chosen, fetches its
 * modifiers before opening AddItemQuantityActivity. onCreate reads the category, image base URL
 * and store from the intent, then shows either an expandable list (MM provider) or a flat
 * RecyclerView and hides the other view. A request started by fetchModifierRequest is answered in
 * onResponse or onError. The progress dialog opened for it is closed on every reply, on every
 * error and on destroy.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.MenuItemExpandableListAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.MenuItemsAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.Category;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;

import app.ixletra.listeners.MenuGroupClickListener;
import app.ixletra.listeners.MenuItemClickListener;

/**
 * Products of one menu category; a tapped product's modifiers are loaded and the item opens in
 * AddItemQuantityActivity.
 */
public class MenuItemsActivity extends BaseActivity implements NetworkListener {

    /** The open product list, finished when an item has been added to the basket. */
    public static MenuItemsActivity menuItemsActivity;

    public Category menuCategory;
    public String imageBaseUrl;
    public boolean soldOutCheckEnabled;
    /**
     * These describe the product last chosen. onResponse copies their values at the moment the
     * reply arrives into the AddItemQuantityActivity intent, so they must be set before a
     * modifiers request is made.
     */
    public String selectedImageUrl, selectedProductName, selectedProductDescription, selectedProductCost, selectedProductCalories;

    private Store store;
    private ApiService apiService;
    private PreferencesManager preferencesManager;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_items);
        menuItemsActivity = this;
        preferencesManager = new PreferencesManager(this);
        // This activity is both the context and the NetworkListener, so every reply and error of
        // this service arrives in onResponse and onError below.
        apiService = new ApiService(this, this, MenuItemsActivity.class.getSimpleName());

        menuCategory = (Category) getIntent().getSerializableExtra("category");
        imageBaseUrl = getIntent().getStringExtra("baseImageUrl");
        store = (Store) getIntent().getSerializableExtra("Store");
        soldOutCheckEnabled = getResources().getBoolean(R.bool.menu_items_sold_out_check_enabled);

        ((TextView) findViewById(R.id.menuItemsTitleTextView)).setText(menuCategory.getName());
        RecyclerView itemsRecyclerView = findViewById(R.id.menuItemsRecyclerView);
        ExpandableListView itemsExpandableListView = findViewById(R.id.menuItemsExpandableListView);
        // The layout depends on the provider current when the screen is created. MM gets grouped
        // products in an ExpandableListView, and any other provider gets a flat RecyclerView; the
        // unused view is set to GONE.
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
            itemsRecyclerView.setVisibility(View.GONE);
            MenuItemExpandableListAdapter adapter = new MenuItemExpandableListAdapter(this, menuCategory.getProducts(),
                    getWidth(), getHeight(), imageBaseUrl, store, false);
            itemsExpandableListView.setAdapter(adapter);
            itemsExpandableListView.setOnGroupClickListener(new MenuGroupClickListener(this));
            // Every group is expanded up front, so all products show without first tapping a group
            // header.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                itemsExpandableListView.expandGroup(i);
            }
        } else {
            itemsExpandableListView.setVisibility(View.GONE);
            itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            itemsRecyclerView.setAdapter(new MenuItemsAdapter(this, menuCategory.getProducts(),
                    getRestaurantObject() != null && getRestaurantObject().getShowCalories(), getWidth(), getHeight(), imageBaseUrl));
            itemsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, itemsRecyclerView, new MenuItemClickListener(this)));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still open from staying attached to the window of
        // a destroyed activity.
        hideProgress();
        // The reference is cleared only while it still points at this instance, so destroying an
        // older instance does not drop the reference to a newer one.
        if (menuItemsActivity == this) {
            menuItemsActivity = null;
        }
        super.onDestroy();
    }

    public void saveProductID(String productId) {
        preferencesManager.setStringValue("productid", productId);
    }

    /** Loads the modifiers of a product of the ordering API. */
    public void fetchModifierRequest(String productId) {
        // Without a connection the user gets the alert, and neither the dialog nor the request is
        // started.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        showProgress();
        // The reply comes back later to onResponse or onError, and both close the dialog opened
        // just above.
        apiService.getModifiersForProduct(productId);
    }

    /** Loads the menu item, with its option groups, of an OpenDining product. */
    public void getModifiersForProductOenDining(String odId) {
        // This makes the same request as fetchModifierRequest, with the same network check and the
        // same reply handling.
        fetchModifierRequest(odId);
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        // The dialog is closed before the tag check, so it goes away even for replies this screen
        // does not act on.
        hideProgress();
        if (ApiBase.GET_MODIFIERS_TAG.equals(tag)) {
            // The whole reply is saved as text under "SelectedItem" for the next screen; only the
            // display fields travel as intent extras.
            preferencesManager.setStringValue("SelectedItem", response.toString());
            Intent intent = new Intent(this, AddItemQuantityActivity.class);
            intent.putExtra(AddItemQuantityActivity.STORE_ARG, store);
            intent.putExtra(AddItemQuantityActivity.MENU_NAME_ARG, selectedProductName);
            intent.putExtra(AddItemQuantityActivity.MENU_DESCRIPTION_ARG, selectedProductDescription);
            intent.putExtra(AddItemQuantityActivity.BACKGROUND_IMAGE_URL_ARG, selectedImageUrl);
            intent.putExtra(AddItemQuantityActivity.ITEM_PRICE, selectedProductCost);
            intent.putExtra(AddItemQuantityActivity.ITEM_CALORIES, selectedProductCalories);
            startActivity(intent);
        }
    }

    @Override
    public void onError(Object error, String tag) {
        hideProgress();
        // Any failure, whatever its tag or cause, shows the same short message and leaves the user
        // on this list.
        Toast.makeText(this, getString(R.string.menu_items_not_available_text), Toast.LENGTH_SHORT).show();
    }

    private void showProgress() {
        // The null check keeps a second request from stacking a second dialog, and isFinishing
        // avoids showing one on a closing screen.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.menu_loading_text), true);
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // The field is reset to null so the next showProgress creates a fresh dialog.
            progressDialog = null;
        }
    }
}
