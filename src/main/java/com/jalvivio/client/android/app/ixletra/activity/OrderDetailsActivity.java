/*
 * Shows one past order fetched from the server and runs the actions offered on it. onCreate builds
 * the action list from three parallel resource arrays and requests the order details, and
 * onResponse fills the product list and the total. Reordering and saving a favorite share one
 * request that makes a basket from the order. pendingFavoriteName decides what that response does:
 * either name the new basket as a favorite through a second request, or store the basket id and
 * open the basket. A single progress dialog is shown before each request and dismissed when any
 * response or error arrives.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.OrderDetailActionAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.OrderDetailContentAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.BasketProductJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One past order: its products and total, with actions to order it again, save it as a favorite,
 * rate the app, give feedback and have the receipt e-mailed.
 */
public class OrderDetailsActivity extends BaseActivity implements NetworkListener {

    /** Whether OpenDining feedback was already sent for the shown order. */
    public static boolean isODFeedbackGiven;

    /**
     * Read from the "orderId" extra; it is sent raw in the create-from-order body and URL-encoded
     * in the receipt path.
     */
    private String orderId;
    private final List<BasketProduct> products = new ArrayList<>();
    private RecyclerView contentRecyclerView;
    private TextView totalTextView;
    private ApiService apiService;
    private ProgressDialog progressDialog;
    /**
     * Null means the next create-from-order response opens the basket. Non-null means that
     * response saves the new basket as a favorite under this name. It is cleared once used.
     */
    private String pendingFavoriteName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        orderId = getIntent().getStringExtra("orderId");
        // The field is static, so it is reset for every new screen instead of carrying over from
        // an earlier order.
        isODFeedbackGiven = false;
        apiService = new ApiService(this, this, OrderDetailsActivity.class.getSimpleName());

        contentRecyclerView = findViewById(R.id.orderDetailsContentRecyclerView);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        totalTextView = findViewById(R.id.orderDetailsTotalText);

        List<OrderDetailsActionInfo> actions = new ArrayList<>();
        // The names, icons and codes arrays are read by the same index. The icon and code arrays
        // need at least as many entries as the names array, or the loop throws.
        String[] names = getResources().getStringArray(R.array.order_details_action_names);
        String[] icons = getResources().getStringArray(R.array.order_details_action_icons);
        int[] codes = getResources().getIntArray(R.array.order_details_action_codes);
        for (int i = 0; i < names.length; i++) {
            actions.add(new OrderDetailsActionInfo(names[i], icons[i], codes[i]));
        }
        RecyclerView actionsRecyclerView = findViewById(R.id.orderDetailsActionsRecyclerView);
        actionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        actionsRecyclerView.setAdapter(new OrderDetailActionAdapter(this, actions, getWidth(), getHeight()));

        // When offline, only the alert is shown and no request is made, so the list stays empty
        // and the total keeps its layout text.
        if (Utils.isNetworkAvailable(this)) {
            showProgress();
            apiService.getOrderDetails(orderId);
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    /** Makes a new basket with this order's products and opens it. */
    public void makeOrderAgainRequest() {
        // Cleared here so that a name left by an earlier, failed favorite save does not turn this
        // reorder into a favorite save.
        pendingFavoriteName = null;
        createBasketFromOrder();
    }

    /**
     * Shared by reorder and favorite save. The auth token goes in the query string and the order
     * id in the JSON body, and the reply returns to onResponse under POST_CREATE_FROM_ORDER_TAG.
     */
    private void createBasketFromOrder() {
        showProgress();
        Map<String, String> query = new HashMap<>();
        query.put("authtoken", Utils.getAuthToken(this));
        JSONObject body = new JSONObject();
        ApiService.put(body, "id", orderId);
        apiService.request(Request.Method.POST, ApiBase.BASKETS + ApiBase.CREATE_FROM_ORDER_URL, query, body, ApiBase.POST_CREATE_FROM_ORDER_TAG);
    }

    /** Asks for a name and saves the order as a favorite. */
    public void makeSaveFavoritePopup() {
        final EditText nameInput = new EditText(this);
        nameInput.setHint(getString(R.string.order_details_favorite_name_hint));
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.order_details_save_favorite_title))
                .setView(nameInput)
                .setPositiveButton(getString(R.string.home_ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameInput.getText().toString().trim();
                        // A blank or all-space name closes the dialog without sending any request.
                        if (!TextUtils.isEmpty(name)) {
                            pendingFavoriteName = name;
                            createBasketFromOrder();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.new_order_cancel_text), null)
                .show();
    }

    /** Asks for an e-mail address and has the receipt sent there. */
    public void makeEmailReceiptPopup() {
        final EditText emailInput = new EditText(this);
        emailInput.setHint(getString(R.string.contact_info_email_hint));
        // Prefilled with the stored e-mail address so the user can simply confirm it.
        emailInput.setText(new PreferencesManager(this).getStringValue("emailaddress"));
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.order_details_email_receipt_title))
                .setView(emailInput)
                .setPositiveButton(getString(R.string.home_ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = emailInput.getText().toString().trim();
                        // Only text matching the platform's e-mail pattern is sent; anything else
                        // just gets the error toast.
                        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            showProgress();
                            JSONObject body = new JSONObject();
                            ApiService.put(body, "email", email);
                            // The order id is encoded into the path and no query map is sent; the
                            // address travels in the body.
                            apiService.request(Request.Method.POST, ApiBase.ORDERS + ApiService.encode(orderId) + ApiBase.RESEND_RECEIPT, null, body, ApiBase.RESEND_RECEIPT_TAG);
                        } else {
                            Utils.showToastMessage(OrderDetailsActivity.this, getString(R.string.contact_info_email_error_text));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.new_order_cancel_text), null)
                .show();
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        // Dismissed first for every tag; the favorite branch shows it again for its follow-up
        // request.
        hideProgress();
        try {
            switch (tag) {
                case ApiBase.GET_ORDER_DETAILS_TAG: {
                    JSONObject order = new JSONObject(response.toString());
                    // The server may use either "products" or "items". If "products" exists but is
                    // not an array, optJSONArray returns null and the list ends up empty, without
                    // falling back to "items".
                    JSONArray items = order.has("products") ? order.optJSONArray("products") : order.optJSONArray("items");
                    products.clear();
                    // The null check in the loop condition makes a missing array yield zero rows.
                    for (int i = 0; items != null && i < items.length(); i++) {
                        products.add(BasketProductJSON.fromJSON(items.optJSONObject(i)));
                    }
                    contentRecyclerView.setAdapter(new OrderDetailContentAdapter(this, products, getWidth(), getHeight()));
                    // Falls back from "total" to "total_amount" and then to 0.0. For example,
                    // {"total_amount": 12.5} formats 12.5, and a reply with neither key formats
                    // 0.0.
                    totalTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(order.optDouble("total", order.optDouble("total_amount", 0.0))));
                    break;
                }
                case ApiBase.POST_CREATE_FROM_ORDER_TAG: {
                    JSONObject basket = new JSONObject(response.toString());
                    // Favorite save: the basket just made is posted with the chosen name, under
                    // the users path built from the encoded auth token.
                    if (pendingFavoriteName != null) {
                        JSONObject favorite = new JSONObject();
                        ApiService.put(favorite, "basketid", basket.optString("id"));
                        ApiService.put(favorite, "description", pendingFavoriteName);
                        // Cleared before sending so that a later create-from-order response is not
                        // taken as another favorite save.
                        pendingFavoriteName = null;
                        showProgress();
                        apiService.request(Request.Method.POST, ApiBase.USERS + ApiService.encode(Utils.getAuthToken(this)) + ApiBase.FAVORITE_ITEM_NAME,
                                null, favorite, ApiBase.POST_FAVORITE_ITEM_NAME);
                    } else {
                        // Reorder: the new basket becomes the current one under the "BasketID"
                        // preference before BasketActivity opens.
                        new PreferencesManager(this).setStringValue("BasketID", basket.optString("id"));
                        BasketActivity.start(this, "");
                    }
                    break;
                }
                case ApiBase.POST_FAVORITE_ITEM_NAME:
                    Utils.showToastMessage(this, getString(R.string.order_details_favorite_saved_text));
                    break;
                case ApiBase.RESEND_RECEIPT_TAG:
                    Utils.showToastMessage(this, getString(R.string.order_details_receipt_sent_text));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Reached when the reply text is not a JSON object; the raw response is shown as a
            // service error.
            Utils.showServiceErrorMessage(this, response);
        }
    }

    @Override
    public void onError(Object error, String tag) {
        // A failed request ends the same way whatever its tag, and pendingFavoriteName is left as
        // it was.
        hideProgress();
        Utils.showServiceErrorMessage(this, error);
    }

    private void showProgress() {
        // The null check keeps at most one dialog open, and the isFinishing check avoids showing a
        // dialog over an activity that is closing.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.home_please_wait), true);
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Set to null so that the next showProgress creates a fresh dialog.
            progressDialog = null;
        }
    }

    /** One action row: its label, icon name and action code. */
    public static class OrderDetailsActionInfo {
        private final String actionName;
        private final String iconName;
        /**
         * Holds the entry of order_details_action_codes at the same index as the label.
         */
        private final int clickPosition;

        public OrderDetailsActionInfo(String actionName, String iconName, int clickPosition) {
            this.actionName = actionName;
            this.iconName = iconName;
            this.clickPosition = clickPosition;
        }

        public String getActionName() {
            return actionName;
        }

        public String getIconName() {
            return iconName;
        }

        public int getClickPosition() {
            return clickPosition;
        }
    }
}
