/*
 * Loads a store's menu and shows its categories in a two-column grid. onCreate reads the intent
 * extras and picks the id to request. When no order_or_store_id extra is given and the saved
 * service type is Catering, it uses the order guide id from preferences and switches the API
 * provider first. A successful GET_MENU_TAG reply is parsed and cached raw under "menu_response",
 * which the suggestion screen reads for its image path, before the grid adapter is rebuilt. The
 * order service type dialog is built from the store's locally kept response.
 * updateOrderServiceType refreshes the shown type and closes that dialog. A static reference to
 * the running screen is set in onCreate and cleared in onDestroy only while it still points to
 * this instance.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.MenuListAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.SelectOrderServiceTypeAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.MenuJSON;
import com.jalvivio.client.android.app.ixletra.api.json.OrderServiceSelectionJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.Category;
import com.jalvivio.client.android.app.ixletra.api.model.Menu;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceType;
import com.jalvivio.client.android.app.ixletra.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of a store: loads the restaurant's menu and shows its categories; lets the user change the
 * order service type and go to the basket.
 */
public class MenuActivity extends BaseActivity implements NetworkListener {

    /** The open menu screen, finished when an item is added from a deeper screen. */
    public static MenuActivity menuActivity;

    private Store store;
    private String storeId;
    /**
     * Zero means no order guide or store number, in which case the storeId string is requested
     * instead.
     */
    private int orderOrStoreId;
    /**
     * A single list reused across replies, cleared before each refill.
     */
    private final List<Category> categories = new ArrayList<>();
    private RecyclerView menuRecyclerView;
    private TextView orderServiceTypeTextView;
    private PreferencesManager preferencesManager;
    private ApiService apiService;
    private ProgressDialog progressDialog;
    private Dialog orderServiceTypeDialog;

    /** Opens the menu of the store's restaurant (or of the order guide, when given). */
    public static void start(Activity activity, Store store, String storeId, int orderOrStoreId, boolean isShowOrderTypeChange) {
        Intent intent = new Intent(activity, MenuActivity.class);
        intent.putExtra("store", store);
        intent.putExtra("storeId", storeId);
        intent.putExtra("order_or_store_id", orderOrStoreId);
        intent.putExtra("IsShowOrderTypeChange", isShowOrderTypeChange);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        menuActivity = this;
        preferencesManager = new PreferencesManager(this);
        apiService = new ApiService(this, this, MenuActivity.class.getSimpleName());

        Intent intent = getIntent();
        store = (Store) intent.getSerializableExtra("store");
        storeId = intent.getStringExtra("storeId");
        orderOrStoreId = intent.getIntExtra("order_or_store_id", 0);
        // Applies only when the extra is absent, so an explicit 0 from start() does not trigger
        // it; the saved type is compared ignoring case.
        if (!intent.hasExtra("order_or_store_id") && "Catering".equalsIgnoreCase(preferencesManager.getStringValue("selected_order_service_type"))) {
            String orderGuideId = preferencesManager.getStringValue("order_or_store_id");
            // An empty saved id gives 0, which makes the request fall back to storeId.
            orderOrStoreId = TextUtils.isEmpty(orderGuideId) ? 0 : Integer.parseInt(orderGuideId);
            // Switches the static API provider before the menu request below is made.
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
        }

        TextView titleTextView = findViewById(R.id.menuTitleTextView);
        if (store != null) {
            titleTextView.setText(store.getName());
        }
        orderServiceTypeTextView = findViewById(R.id.menuOrderServiceTypeTextView);
        View changeOrderTypeButton = findViewById(R.id.menuChangeOrderTypeButton);
        // Hidden unless the caller asks for it.
        changeOrderTypeButton.setVisibility(intent.getBooleanExtra("IsShowOrderTypeChange", false) ? View.VISIBLE : View.GONE);
        changeOrderTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderServiceTypes();
            }
        });
        View reviewBasketButton = findViewById(R.id.menuReviewBasketButton);
        // start() never puts this extra, so a menu opened through start() keeps the button hidden.
        reviewBasketButton.setVisibility(intent.getBooleanExtra("IsEnableReviewBasketButton", false) ? View.VISIBLE : View.GONE);
        reviewBasketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, BasketActivity.class));
            }
        });
        // Must run after orderServiceTypeTextView is looked up above, since it writes to that
        // view.
        updateOrderServiceType();

        menuRecyclerView = findViewById(R.id.menuRecyclerView);
        // Two categories per row.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        if (Utils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.menu_loading_text), true);
            // Example: orderOrStoreId 0 and storeId "17" requests "17"; orderOrStoreId 42 requests
            // "42".
            apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, orderOrStoreId > 0 ? String.valueOf(orderOrStoreId) : storeId);
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (menuActivity == this) {
            menuActivity = null;
        }
        super.onDestroy();
    }

    /** The store whose menu is shown. */
    public Store getStore() {
        return store;
    }

    /** Shows the order service type chosen last and closes the choice. */
    public void updateOrderServiceType() {
        String selected = preferencesManager.getStringValue("selected_order_service_type");
        // An empty saved type shows the "not chosen" text.
        orderServiceTypeTextView.setText(TextUtils.isEmpty(selected) ? getString(R.string.menu_order_type_not_chosen_text) : selected);
        // Does nothing when the dialog was never opened or is already closed.
        if (orderServiceTypeDialog != null && orderServiceTypeDialog.isShowing()) {
            orderServiceTypeDialog.dismiss();
        }
    }

    private void showOrderServiceTypes() {
        List<OrderServiceType> types = null;
        // The loop does not stop at a match, so the last entry whose id equals the store code
        // (ignoring case) supplies the types; with no store, types stays null.
        for (StoreResponseDatabase response : NewOrderActivity.storeLocalResponseList) {
            if (store != null && response.getStoreId().equalsIgnoreCase(store.getCode())) {
                types = OrderServiceSelectionJSON.fromType(response.getStoreResponse());
            }
        }
        if (types == null || types.isEmpty()) {
            Toast.makeText(this, getString(R.string.menu_order_type_not_available_text), Toast.LENGTH_SHORT).show();
            return;
        }
        // A new dialog is built on each tap and replaces the field, which is the one
        // updateOrderServiceType closes.
        orderServiceTypeDialog = new Dialog(this);
        orderServiceTypeDialog.setContentView(R.layout.menu_order_service_type_dialog);
        RecyclerView typesRecyclerView = orderServiceTypeDialog.findViewById(R.id.menuOrderServiceTypeRecyclerView);
        typesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        typesRecyclerView.setAdapter(new SelectOrderServiceTypeAdapter(this, types,
                preferencesManager.getStringValue("selected_order_service_type"), store, getWidth(), getHeight()));
        orderServiceTypeDialog.show();
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        // Replies with other tags are ignored and leave the progress dialog showing.
        if (!ApiBase.GET_MENU_TAG.equals(tag)) {
            return;
        }
        dismissProgress();
        try {
            // Parsing comes first, so a reply that is not valid JSON is neither cached nor shown;
            // the toast reports it instead.
            Menu menu = MenuJSON.fromJSON(new JSONObject(response.toString()), "mobile-app");
            preferencesManager.setStringValue("menu_response", response.toString());
            categories.clear();
            if (menu != null && menu.getCategories() != null) {
                categories.addAll(menu.getCategories());
            }
            // A new adapter is set on each reply; with no parsed menu, the grid is empty and the
            // image path is empty.
            menuRecyclerView.setAdapter(new MenuListAdapter(this, categories, getWidth(), getHeight(),
                    menu != null ? menu.getImagePath() : ""));
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.menu_not_available_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object error, String tag) {
        // Any failed request closes the progress dialog and shows the same "menu not available"
        // message.
        dismissProgress();
        Toast.makeText(this, getString(R.string.menu_not_available_text), Toast.LENGTH_SHORT).show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
