/*
 * Lets the user choose how to pay for the current basket and builds the billing JSON that is
 * handed to PlaceOrderActivity. Pay in store goes straight there with cash. Credit card fetches
 * saved cards or the credit card billing scheme and opens CardDetailsActivity; its result, like
 * GiftCardActivity's, comes back through onActivityResult. A coupon is applied or removed in
 * place, and the returned basket replaces order. With isODEnabled, card and coupon requests first
 * obtain an authorization grant, and pendingRequestTag tells onResponse which request to send
 * next; one progress dialog stays open across that chain.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.PaymentOptionGridAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ixletra.listeners.PaymentOptionClickListener;

/**
 * Payment options of the basket: coupon, credit card, gift card, pay in store. A coupon is applied
 * or removed here; the other options lead to the card or gift card entry and then to the order
 * review.
 */
public class PaymentOptionActivity extends BaseActivity implements NetworkListener {

    /**
     * Replaced by the basket parsed from each coupon apply or remove reply, so PlaceOrderActivity
     * receives the current discounts.
     */
    public CreateBasket order;
    /**
     * Holds the "BasketID" extra, the basket id sent with every basket request here.
     */
    public String orderNumber;
    public PreferencesManager preferences;
    public boolean isODEnabled;
    public boolean odPayment;
    public boolean hasCouponApplied;
    /**
     * Null until a coupon reply arrives. After that it holds the discount from the reply, or 0.0
     * after a removal.
     */
    public Double couponAmount;
    public String giftCardNumber;
    public View couponAlertLayout, deleteCouponAlertLayout, couponView, balanceView;

    private Store store;
    private ApiService apiService;
    private ProgressDialog progressDialog;
    /**
     * Empty when no follow-up is waiting. Otherwise it holds the tag of the request to send once
     * the authorization grant arrives.
     */
    private String pendingRequestTag = "";
    /**
     * Kept for the follow-up coupon request, which is only sent after the grant reply.
     */
    private String pendingCouponCode;
    private EditText couponCodeInput;
    private TextView couponText, balanceText;
    private final List<PaymentOptionInfo> options = new ArrayList<>();

    /** Opens the payment options of the basket. */
    public static void start(Activity activity, String basketId, boolean hasCouponDiscount, CreateBasket order, Store store) {
        Intent intent = new Intent(activity, PaymentOptionActivity.class);
        intent.putExtra("BasketID", basketId);
        intent.putExtra("showCouponLayout", hasCouponDiscount);
        intent.putExtra("basket", order);
        intent.putExtra("Store", store);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_option);
        preferences = new PreferencesManager(this);
        apiService = new ApiService(this, this, PaymentOptionActivity.class.getSimpleName());
        isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
        orderNumber = getIntent().getStringExtra("BasketID");
        hasCouponApplied = getIntent().getBooleanExtra("showCouponLayout", false);
        order = (CreateBasket) getIntent().getSerializableExtra("basket");
        store = (Store) getIntent().getSerializableExtra("Store");

        couponAlertLayout = findViewById(R.id.paymentCouponAlertLayout);
        deleteCouponAlertLayout = findViewById(R.id.paymentDeleteCouponAlertLayout);
        couponView = findViewById(R.id.paymentCouponView);
        balanceView = findViewById(R.id.paymentBalanceView);
        couponCodeInput = findViewById(R.id.paymentCouponCodeInput);
        couponText = findViewById(R.id.paymentCouponText);
        balanceText = findViewById(R.id.paymentBalanceText);
        // Only the coupon row may start visible; both alerts and the gift card balance start
        // hidden.
        couponView.setVisibility(hasCouponApplied ? View.VISIBLE : View.GONE);
        couponAlertLayout.setVisibility(View.GONE);
        deleteCouponAlertLayout.setVisibility(View.GONE);
        balanceView.setVisibility(View.GONE);
        findViewById(R.id.paymentApplyCouponButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCoupon();
            }
        });
        findViewById(R.id.paymentCancelCouponButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponAlertLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.paymentDeleteCouponButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCoupon();
            }
        });
        findViewById(R.id.paymentKeepCouponButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCouponAlertLayout.setVisibility(View.GONE);
            }
        });

        // The three arrays are read by the same index, and each type also serves as the option's
        // id. An icon entry without a resource gives 0.
        String[] types = getResources().getStringArray(R.array.payment_option_types);
        String[] names = getResources().getStringArray(R.array.payment_option_names);
        TypedArray icons = getResources().obtainTypedArray(R.array.payment_option_icons);
        for (int i = 0; i < types.length; i++) {
            options.add(new PaymentOptionInfo(types[i], names[i], types[i], icons.getResourceId(i, 0)));
        }
        // A TypedArray must be recycled once its values have been read.
        icons.recycle();
        RecyclerView optionsRecyclerView = findViewById(R.id.paymentOptionRecyclerView);
        // Two tiles per row.
        optionsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        optionsRecyclerView.setAdapter(new PaymentOptionGridAdapter(this, getWidth(), getHeight(), options));
        optionsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, optionsRecyclerView, new PaymentOptionClickListener(this)));
    }

    /** Remembers the chosen option. */
    public static void selectPaymentOption(PaymentOptionActivity activity, String optionType) {
        // Stored under "selected_payment_option"; each pay path here records its choice through
        // this method.
        activity.preferences.setStringValue("selected_payment_option", optionType);
    }

    /** Pays at the store on pickup: the order goes to review with the cash billing method. */
    public static void startPayInStore(PaymentOptionActivity activity) throws JSONException {
        // JSONObject.put declares JSONException, which this method passes on to its caller. The
        // billing sent is {"billingmethod": "cash"}.
        selectPaymentOption(activity, "payinstore");
        activity.openPlaceOrder(new JSONObject().put("billingmethod", "cash"));
    }

    /** Opens the card choice: the saved cards of the credit card billing scheme, or of the OpenDining account. */
    public void startCreditCardPayment(String optionId) {
        // The choice is stored before the network check, so it is kept even when no request is
        // made.
        selectPaymentOption(this, "creditcard");
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showInternetConnectionAlertMsg(this);
            return;
        }
        showProgress();
        // With isODEnabled, the saved cards arrive after two requests: the grant sent here, then
        // the account info sent from onResponse. Otherwise a single billing schemes request is
        // made for this basket. The isODEnabled path needs AppUtil.sPxAPI and its token info to be
        // set.
        if (isODEnabled) {
            pendingRequestTag = "get_od_account_info_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferences.getStringValue("emailaddress"));
        } else {
            apiService.makeBillingSchemesRequest(orderNumber);
        }
    }

    private void applyCoupon() {
        String code = couponCodeInput.getText().toString().trim();
        // An empty code marks the field with an error and sends nothing.
        if (TextUtils.isEmpty(code)) {
            couponCodeInput.setError(getString(R.string.contact_info_required_text));
            return;
        }
        showProgress();
        if (isODEnabled) {
            pendingRequestTag = "add_coupons_to_order_open_dining_tag";
            pendingCouponCode = code;
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferences.getStringValue("emailaddress"));
        } else {
            apiService.makeApplyCouponRequest(orderNumber, code);
        }
    }

    private void deleteCoupon() {
        showProgress();
        // The isODEnabled removal needs a coupon id, so it is used only when the basket lists
        // coupons, and it removes the first one. Otherwise the generic request deletes the
        // basket's applied coupon.
        if (isODEnabled && order.getCoupons() != null && !order.getCoupons().isEmpty()) {
            apiService.removeCouponToOpenDiningOrder(orderNumber, order.getCoupons().get(0).getId());
        } else {
            apiService.makeDeleteAppliedCouponRequest(orderNumber);
        }
    }

    private void openPlaceOrder(JSONObject billing) {
        Intent intent = new Intent(this, PlaceOrderActivity.class);
        intent.putExtra("Store", store);
        intent.putExtra("BasketID", orderNumber);
        intent.putExtra("basket", order);
        // The billing JSON travels as a string extra, together with the basket and the store.
        intent.putExtra("billing", billing.toString());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or missing data returns here with nothing changed.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == CardDetailsActivity.REQUEST_CARD) {
                JSONObject billing = new JSONObject();
                // A saved card is billed as a billing account, with its id taken from "accountid"
                // or else "token". For example, {"token": "t1"} gives billingaccountid "t1" and
                // description "creditcard".
                if (data.hasExtra("savedCard")) {
                    JSONObject card = new JSONObject(data.getStringExtra("savedCard"));
                    billing.put("billingmethod", "billingaccount");
                    billing.put("billingaccountid", card.optString("accountid", card.optString("token")));
                    billing.put("description", card.optString("description", "creditcard"));
                } else {
                    // A newly entered card sends its full details; missing expiry extras become 0.
                    billing.put("billingmethod", "creditcard");
                    billing.put("cardnumber", data.getStringExtra("cardNumber"));
                    billing.put("expirymonth", data.getIntExtra("expiryMonth", 0));
                    billing.put("expiryyear", data.getIntExtra("expiryYear", 0));
                    billing.put("cvv", data.getStringExtra("cvv"));
                    billing.put("zip", data.getStringExtra("zip"));
                }
                openPlaceOrder(billing);
            } else if (requestCode == GiftCardActivity.REQUEST_GIFT_CARD) {
                // The balance shown comes with the result. The gift card is billed as stored
                // value, with its number and pin.
                giftCardNumber = data.getStringExtra("giftCardNumber");
                balanceText.setText(Utils.convertToTwoDecimalWithDollarSymbol(data.getDoubleExtra("giftCardBalance", 0.0)));
                balanceView.setVisibility(View.VISIBLE);
                openPlaceOrder(new JSONObject().put("billingmethod", "storedvalue")
                        .put("cardnumber", giftCardNumber).put("pin", data.getStringExtra("giftCardPin")));
            }
        } catch (JSONException e) {
            // JSON errors while building the billing are only logged, and PlaceOrderActivity is
            // not opened.
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        try {
            switch (tag) {
                // The grant is stored under "saveODAccessToken" and read back for the account info
                // request. The dialog stays open because a follow-up request is on its way. A
                // reply without "authorizationGrant" throws and ends in the error path.
                case "get_auth_grant_tag":
                    preferences.setStringValue("saveODAccessToken", new JSONObject(response.toString()).getString("authorizationGrant"));
                    if ("get_od_account_info_tag".equals(pendingRequestTag)) {
                        apiService.makeGetAccountInfoOpenDining(preferences.getStringValue("emailaddress"), preferences.getStringValue("saveODAccessToken"));
                    } else if ("add_coupons_to_order_open_dining_tag".equals(pendingRequestTag)) {
                        apiService.addCouponToOpenDiningOrder(orderNumber, pendingCouponCode);
                    }
                    // Cleared so that a later grant reply does not repeat this follow-up.
                    pendingRequestTag = "";
                    return;
                case "get_od_account_info_tag": {
                    hideProgress();
                    JSONArray cards = new JSONObject(response.toString()).optJSONArray("cards");
                    // A reply without "cards" passes "[]", so CardDetailsActivity always receives
                    // array text. The scheme argument is null on this path.
                    CardDetailsActivity.start(this, null, cards != null ? cards.toString() : "[]");
                    return;
                }
                case ApiBase.BILLINGS_SCHEMES_TAG: {
                    hideProgress();
                    JSONArray schemes = new JSONObject(response.toString()).optJSONArray("billingschemes");
                    JSONObject creditCardScheme = new JSONObject();
                    // Scans every scheme. The last one whose type equals "creditcard", ignoring
                    // case, wins; if none matches, an empty object is passed.
                    for (int i = 0; schemes != null && i < schemes.length(); i++) {
                        if ("creditcard".equalsIgnoreCase(schemes.optJSONObject(i).optString("type"))) {
                            creditCardScheme = schemes.optJSONObject(i);
                        }
                    }
                    CardDetailsActivity.start(this, creditCardScheme.toString(), null);
                    return;
                }
                case "put_apply_coupon_tag":
                case "add_coupons_to_order_open_dining_tag": {
                    hideProgress();
                    JSONObject basket = new JSONObject(response.toString());
                    // Both apply replies share this path. The basket is rebuilt, and the discount
                    // is read from "coupondiscount", then "discount", then 0.0; for example,
                    // {"discount": 3.0} shows 3.0.
                    order = CreateBasketJSON.fromJSON(basket);
                    couponAmount = basket.optDouble("coupondiscount", basket.optDouble("discount", 0.0));
                    hasCouponApplied = true;
                    couponText.setText(Utils.convertToTwoDecimalWithDollarSymbol(couponAmount));
                    couponView.setVisibility(View.VISIBLE);
                    couponAlertLayout.setVisibility(View.GONE);
                    return;
                }
                case "delete_coupon_tag":
                case "remove_coupons_from_order_open_dining_tag":
                    hideProgress();
                    // After a removal, the basket is rebuilt, the discount is reset to 0.0, and
                    // the coupon row and delete alert are hidden.
                    order = CreateBasketJSON.fromJSON(new JSONObject(response.toString()));
                    couponAmount = 0.0;
                    hasCouponApplied = false;
                    couponView.setVisibility(View.GONE);
                    deleteCouponAlertLayout.setVisibility(View.GONE);
                    return;
                default:
                    // Any other tag only closes the dialog.
                    hideProgress();
            }
        } catch (JSONException e) {
            hideProgress();
            // Reached for reply text that is not a JSON object, or that lacks a field read with
            // getString. The dialog is closed so the screen is usable again.
            Utils.showServiceErrorMessage(this, response);
        }
    }

    @Override
    public void onError(Object error, String tag) {
        // An error at any step of a chain closes the dialog; pendingRequestTag is left as it was.
        hideProgress();
        Utils.showServiceErrorMessage(this, error);
    }

    private void showProgress() {
        // At most one dialog is open at a time, and none is shown while the activity is finishing.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.home_please_wait), true);
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** One tile of the payment options. */
    public static class PaymentOptionInfo {
        /**
         * Set from the type string, so it holds the same value as optionType.
         */
        private final String id;
        private final String optionName;
        private final String optionType;
        /**
         * Drawable resource id from payment_option_icons, widened from int; it is 0 when the entry
         * has no resource.
         */
        private final long imageIcon;

        public PaymentOptionInfo(String id, String optionName, String optionType, long imageIcon) {
            this.id = id;
            this.optionName = optionName;
            this.optionType = optionType;
            this.imageIcon = imageIcon;
        }

        public String getId() {
            return id;
        }

        public String getOptionName() {
            return optionName;
        }

        public String getOptionType() {
            return optionType;
        }

        public long getImageIcon() {
            return imageIcon;
        }
    }
}
