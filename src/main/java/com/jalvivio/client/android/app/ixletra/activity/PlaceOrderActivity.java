/*
 * On creation the screen takes one of two paths. Without a billing extra, it fetches the basket,
 * forwards it to PaymentOptionActivity once the reply arrives, and closes. With one, it shows a
 * one-row payment list built from the billing fields and the order total, a row of catering cards
 * under the MM provider, and tip and submit buttons. A tip result replaces the held order and
 * refreshes the row's amount. Submitting copies the billing JSON, adds guest or user identity,
 * shows a progress dialog and sends it; both callbacks close the dialog, then route by the ApiBase
 * tag.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.CateringSavedCardsAdapter;
import com.jalvivio.client.android.app.ixletra.adapter.PlaceOrderCardDetailAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.ixletra.listeners.PlaceOrderDialogClickListener;

/**
 * Order review: the payment chosen and the amount, then the order is submitted; a placed order
 * opens OrderPlacedActivity. Started without a chosen payment, it opens the basket's payment
 * options instead.
 */
public class PlaceOrderActivity extends BaseActivity implements NetworkListener {

    /** Request code of the tip screen. */
    public static final int REQUEST_TIP = 41;

    /** Note shown when a catering card is tapped. */
    public static View savedCardAlertMainLayout;

    /**
     * Passed on to PaymentOptionActivity or OrderPlacedActivity; never read here otherwise.
     */
    private Store store;
    /**
     * Used by every request this screen makes and by the tip screen.
     */
    private String basketId;
    /**
     * Its total is the amount shown; a tip result replaces it.
     */
    private CreateBasket order;
    /**
     * Parsed from the "billing" extra; the base of the submit body, never changed after parsing.
     */
    private JSONObject billing;
    private PreferencesManager preferencesManager;
    private ApiService apiService;
    /**
     * Non-null only while a dialog is showing; dismissProgress closes it and clears the field.
     */
    private ProgressDialog progressDialog;
    private PlaceOrderCardDetailAdapter paymentsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        preferencesManager = new PreferencesManager(this);
        apiService = new ApiService(this, this, PlaceOrderActivity.class.getSimpleName());
        store = (Store) getIntent().getSerializableExtra("Store");
        order = (CreateBasket) getIntent().getSerializableExtra("basket");
        basketId = getIntent().getStringExtra("BasketID");
        // An absent or empty extra falls back to the basket id saved in preferences, which a
        // successful submit later clears.
        if (TextUtils.isEmpty(basketId)) {
            basketId = preferencesManager.getStringValue("BasketID");
        }
        String billingJson = getIntent().getStringExtra("billing");
        // Without billing there is no payment to show, so only the basket is requested (Open
        // Dining or the current provider, chosen by a resource flag) and onCreate returns before
        // any view is wired.
        if (TextUtils.isEmpty(billingJson)) {
            if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                // This call switches the current provider to Open Dining; its reply arrives under
                // POST_ORDERS_LIST_TAG.
                apiService.makeBasketListRequestOD(basketId);
            } else {
                apiService.makeBasketListRequest(basketId);
            }
            return;
        }
        try {
            billing = new JSONObject(billingJson);
        } catch (JSONException e) {
            // Malformed billing text becomes an empty object: the row then shows empty card
            // fields, and a submit sends only the identity fields.
            billing = new JSONObject();
        }

        savedCardAlertMainLayout = findViewById(R.id.placeOrderSavedCardAlertLayout);
        // Hidden until needed; being public and static, it is reachable from outside this
        // activity, and onDestroy sets it back to null.
        savedCardAlertMainLayout.setVisibility(View.GONE);
        findViewById(R.id.placeOrderSavedCardAlertOkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedCardAlertMainLayout.setVisibility(View.GONE);
            }
        });

        ArrayList<JSONObject> payments = new ArrayList<>();
        // The passed basket's total wins, for example a total of 12.5 shows "12.5"; without a
        // basket the "basketCost" preference string is shown as is.
        String amount = order != null ? String.valueOf(order.getTotal()) : preferencesManager.getStringValue("basketCost");
        try {
            // cardType prefers "description" and falls back to "billingmethod", and optString
            // yields empty strings for absent keys: a billing of {"billingmethod":"cash"} shows
            // cardType "cash" and an empty card number.
            payments.add(new JSONObject()
                    .put("cardType", billing.optString("description", billing.optString("billingmethod")))
                    .put("cardNumber", billing.optString("cardnumber"))
                    .put("amount", amount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView paymentsRecyclerView = findViewById(R.id.placeOrderPaymentsRecyclerView);
        paymentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        paymentsAdapter = new PlaceOrderCardDetailAdapter(this, getWidth(), getHeight(), payments);
        paymentsRecyclerView.setAdapter(paymentsAdapter);

        RecyclerView cateringCardsRecyclerView = findViewById(R.id.placeOrderCateringCardsRecyclerView);
        // Catering cards are offered only with the MM provider; any other provider hides the list.
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
            TypedArray images = getResources().obtainTypedArray(R.array.place_order_catering_card_images);
            int[] imageIds = new int[images.length()];
            for (int i = 0; i < imageIds.length; i++) {
                // An entry that is not a resource reference yields id 0.
                imageIds[i] = images.getResourceId(i, 0);
            }
            // Recycled only after every id has been read; reading a TypedArray after recycle is
            // not allowed.
            images.recycle();
            cateringCardsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Image ids and names are paired by index.
            cateringCardsRecyclerView.setAdapter(new CateringSavedCardsAdapter(this, getWidth(), getWidth(), imageIds,
                    new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.place_order_catering_card_names)))));
        } else {
            cateringCardsRecyclerView.setVisibility(View.GONE);
        }

        findViewById(R.id.placeOrderAddTipButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip screen gets the basket id; its answer comes back through
                // onActivityResult under REQUEST_TIP.
                startActivityForResult(new Intent(PlaceOrderActivity.this, AddTipActivity.class).putExtra("BasketID", basketId), REQUEST_TIP);
            }
        });
        findViewById(R.id.placeOrderSubmitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful tip result carrying data counts; a reply that does not parse leaves
        // the old order and amount in place.
        if (requestCode == REQUEST_TIP && resultCode == RESULT_OK && data != null) {
            try {
                order = CreateBasketJSON.fromJSON(new JSONObject(data.getStringExtra("basket")));
                // The new total from the tip screen's basket replaces the amount in the single
                // payment row.
                paymentsAdapter.updateAmount(order.getTotal());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static view reference so it does not outlive this screen.
        savedCardAlertMainLayout = null;
        super.onDestroy();
    }

    private void submitOrder() {
        // Offline, no body is built and no dialog is shown.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        try {
            // The copy is made by re-parsing billing's text, so the identity fields added below
            // never reach the held billing object, and a second submit starts from the same base.
            JSONObject body = new JSONObject(billing.toString());
            // No card number on the loyalty API means guest checkout: name, phone and email come
            // from the guest preferences; otherwise only the user type and auth token are added.
            if (AppUtil.sPxAPI.getCardNumber() == null || TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                body.put("usertype", "guest");
                body.put("firstname", preferencesManager.getStringValue(Utils.GUEST_FIRST_NAME));
                body.put("lastname", preferencesManager.getStringValue(Utils.GUEST_LAST_NAME));
                body.put("contactnumber", preferencesManager.getStringValue(Utils.GUEST_PHONE));
                body.put("emailaddress", preferencesManager.getStringValue(Utils.GUEST_EMAIL));
            } else {
                body.put("usertype", "user");
                body.put("authtoken", Utils.getAuthToken(this));
            }
            // Shown just before sending; both onResponse and onError dismiss it.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.place_order_submitting_text), true);
            if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                // The Open Dining path switches the current provider to Open Dining; both paths
                // reply under SUBMIT_BASKET_TAG.
                apiService.makeSubmitOrderOpenDining(basketId, body);
            } else {
                apiService.makeSubmitBasketRequest(basketId, body);
            }
        } catch (JSONException e) {
            // A failed put stops before the dialog is shown, so nothing is sent.
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        // Also runs for the fetch made in onCreate, when no dialog exists; dismissProgress then
        // does nothing.
        dismissProgress();
        // Both tags belong to the basket fetch from onCreate (POST_ORDERS_LIST_TAG is the Open
        // Dining one), and in either case this screen finishes after handling it.
        if (ApiBase.GET_BASKET_LIST_TAG.equals(tag) || ApiBase.POST_ORDERS_LIST_TAG.equals(tag)) {
            try {
                CreateBasket basket = CreateBasketJSON.fromJSON(new JSONObject(response.toString()));
                // The coupon flag is true when the fetched basket has at least one coupon.
                PaymentOptionActivity.start(this, basketId, !basket.getCoupons().isEmpty(), basket, store);
            } catch (JSONException e) {
                // A reply that cannot be parsed shows the service error instead of opening the
                // payment options.
                Utils.showServiceErrorMessage(this, response);
            }
            finish();
        } else if (ApiBase.SUBMIT_BASKET_TAG.equals(tag)) {
            // A placed order clears the saved basket id, the catering request and the basket
            // count, so the next order finds no saved basket.
            preferencesManager.setStringValue("BasketID", "");
            preferencesManager.setStringValue("catering_item_request", "");
            Utils.saveBasketProductListCount(this, 0);
            Intent intent = new Intent(this, OrderPlacedActivity.class);
            intent.putExtra("order", response.toString());
            intent.putExtra("Store", store);
            // If OrderPlacedActivity is already in the task, CLEAR_TOP closes the activities above
            // it; it receives the raw reply text as "order".
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onError(Object error, String tag) {
        dismissProgress();
        // Every failure, fetch or submit, shows the same alert; the tag is not used.
        CustomDialogModal.newInstance(this, getString(R.string.place_order_failed_text), "OK",
                CustomDialogModal.DialogType.ALERT, new PlaceOrderDialogClickListener(this));
    }

    private void dismissProgress() {
        // Does nothing when no dialog is showing, and nulling the field keeps a later call from
        // dismissing the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
