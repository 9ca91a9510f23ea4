/*
 * Shows the suggestions offered before checkout in one of two modes, chosen by whether the
 * launching intent carries an "items" extra. With items, a recycler lists them with quantities the
 * user can change. Without items, an expandable list shows products parsed from the cached
 * "mayWeSuggestData" JSON, with image paths from the cached "menu_response". The continue button
 * sends every item with a positive quantity to the basket in one request and routes to checkout
 * once the reply with the upsell tag arrives. If nothing is selected, it routes straight away. A
 * static reference to the running instance is set in onCreate and cleared in onDestroy only while
 * it still points to that instance.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.MayWeSuggestAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.MenuItemExpandableListAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.MenuJSON;
import com.jalvivio.client.android.app.ixletra.api.json.ProductJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Item;
import com.jalvivio.client.android.app.ixletra.api.model.Product;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ixletra.listeners.MayWeSuggestGroupClickListener;
import app.ixletra.listeners.MayWeSuggestRecyclerClickListener;

/**
 * "May we suggest" before checkout: shows the basket's upsell products (or, with a basket given,
 * the suggested items with quantities, added in one request), then goes on to checkout.
 */
public class MayWeSuggestActivity extends BaseActivity implements NetworkListener {

    /**
     * Read through getContext(); it holds the most recently created instance and is null after
     * that instance is destroyed.
     */
    private static MayWeSuggestActivity context;

    private Store store;
    private String basketId;
    private boolean hasCouponDiscount;
    /**
     * Stays null when the screen is opened through the short getIntent; goToCheckout takes that
     * null to mean the plain order screen.
     */
    private CreateBasket createBasket;
    /**
     * Stays null in product mode, so addSelectedItems then builds an empty selection and goes
     * straight to checkout.
     */
    private MayWeSuggestAdapter itemsAdapter;
    private ApiService apiService;
    private ProgressDialog progressDialog;

    /** Suggestions kept by the basket under "mayWeSuggestData". */
    public static Intent getIntent(Activity activity, Store store) {
        Intent intent = new Intent(activity, MayWeSuggestActivity.class);
        intent.putExtra("Store", store);
        return intent;
    }

    /** Suggested items to add to the given basket before payment. */
    public static Intent getIntent(Activity activity, String basketId, boolean hasCouponDiscount, Store store, CreateBasket createBasket, ArrayList<Item> items) {
        // Builds on the short builder so the "Store" extra is written under the same key in both
        // modes.
        Intent intent = getIntent(activity, store);
        intent.putExtra("BasketID", basketId);
        intent.putExtra("showCouponLayout", hasCouponDiscount);
        intent.putExtra("basket", createBasket);
        intent.putExtra("items", items);
        return intent;
    }

    /** The open suggestion screen. */
    public static Activity getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_may_we_suggest);
        context = this;
        apiService = new ApiService(this, this, MayWeSuggestActivity.class.getSimpleName());
        store = (Store) getIntent().getSerializableExtra("Store");
        basketId = getIntent().getStringExtra("BasketID");
        hasCouponDiscount = getIntent().getBooleanExtra("showCouponLayout", false);
        createBasket = (CreateBasket) getIntent().getSerializableExtra("basket");
        ArrayList<Item> items = (ArrayList<Item>) getIntent().getSerializableExtra("items");

        ExpandableListView productsListView = findViewById(R.id.mayWeSuggestExpandableListView);
        RecyclerView itemsRecyclerView = findViewById(R.id.mayWeSuggestRecyclerView);
        // An "items" extra picks item mode; otherwise the cached suggestions are shown.
        if (items != null) {
            productsListView.setVisibility(View.GONE);
            itemsAdapter = new MayWeSuggestAdapter(this, items, getWidth(), getHeight());
            itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            itemsRecyclerView.setAdapter(itemsAdapter);
            itemsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, itemsRecyclerView, new MayWeSuggestRecyclerClickListener(this)));
        } else {
            itemsRecyclerView.setVisibility(View.GONE);
            List<Product> products = new ArrayList<>();
            try {
                // A parse failure is logged and the list keeps only the products read before it,
                // so an unreadable cache leaves the list with no groups.
                JSONArray suggestions = new JSONArray(new PreferencesManager(this).getStringValue("mayWeSuggestData"));
                for (int i = 0; i < suggestions.length(); i++) {
                    products.add(ProductJSON.fromJSON(suggestions.optJSONObject(i), "mobile-app"));
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // Stays empty when the cached menu response cannot be parsed, so images are then built
            // from an empty base path.
            String imageBaseUrl = "";
            try {
                imageBaseUrl = MenuJSON.fromJSON(new JSONObject(new PreferencesManager(this).getStringValue("menu_response")), "mobile-app").getImagePath();
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            MenuItemExpandableListAdapter adapter = new MenuItemExpandableListAdapter(this, products, getWidth(), getHeight(), imageBaseUrl, store, true);
            productsListView.setAdapter(adapter);
            productsListView.setOnGroupClickListener(new MayWeSuggestGroupClickListener(this));
            // Expands every group so all suggestions show opened without a tap.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                productsListView.expandGroup(i);
            }
        }

        findViewById(R.id.mayWeSuggestContinueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedItems();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    private void addSelectedItems() {
        // Each selected item becomes an object with "id" and "quantity".
        JSONArray selected = new JSONArray();
        if (itemsAdapter != null) {
            try {
                for (Map.Entry<Long, Long> entry : itemsAdapter.getSelectedItem().entrySet()) {
                    // Skips zero quantities; for example, a selection map {12→2, 15→0} yields
                    // [{"id":12,"quantity":2}].
                    if (entry.getValue() > 0) {
                        selected.put(new JSONObject().put("id", entry.getKey()).put("quantity", entry.getValue()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With nothing to add, no request is made and checkout follows directly.
        if (selected.length() == 0) {
            goToCheckout();
            return;
        }
        // The network is checked only when there is something to send; without it the user stays
        // on this screen.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        try {
            // Dismissed in onResponse or onError.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.home_please_wait), true);
            // Posts {"items":[...]} for this basket; the routing happens in onResponse.
            apiService.postMayWeSuggestItemRequest(ApiBase.APP_API_KEY, new JSONObject().put("items", selected), basketId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goToCheckout() {
        // Route: no basket object goes to the order screen; delivery mode "elvetro" (any case)
        // goes to vehicle details; any other mode goes to payment options.
        if (createBasket == null) {
            Intent intent = new Intent(this, PlaceOrderActivity.class);
            intent.putExtra("Store", store);
            startActivity(intent);
        } else if ("elvetro".equalsIgnoreCase(createBasket.getDeliveryMode())) {
            VehicleInfoActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
        } else {
            PaymentOptionActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
        }
        // Finishes this screen so Back from the next screen does not return here.
        finish();
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        dismissProgress();
        // A reply with any other tag only closes the progress dialog and leaves the user here.
        if (ApiBase.POST_UPSELL_LIST_TAG.equals(tag)) {
            goToCheckout();
        }
    }

    @Override
    public void onError(Object error, String tag) {
        // On failure the user stays here and can press continue again.
        dismissProgress();
        Utils.showServiceErrorMessage(this, error);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulled so a second dismiss call does nothing.
            progressDialog = null;
        }
    }
}
