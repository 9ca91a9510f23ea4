package com.jalvivio.client.android.app.ixletra.api.apiservice;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.ixletra.api.helper.Utils;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ordering API client of the ordering screens. Each call sends one request with Volley,
 * through {@link RequestManager}, to the current provider ({@link ApiProvider}: OlO by default, MM
 * or Open Dining) at the URL that {@link ApiBase} gives for it (base URL, version, path, and the
 * provider's key or token as query parameters), and hands the reply text, or the error, to the
 * listener together with the call's ApiBase tag. The calls that only Open Dining answers switch
 * the current provider to Open Dining first.
 */
public class ApiService {

    /** The MM token ApiBase falls back to while no MM token is saved. */
    public static final String MM_NO_TOKEN = "YOUR_MM_ACCESS_TOKEN";
    public static final String MM_TOKEN_TAG = "mm_access_token_tag";

    public final Context context;
    public final NetworkListener listener;
    /** The queue tag of this screen's requests (its name), to cancel them together. */
    public final String requestTag;
    /** Body fields of the next request that takes them (the delivery mode). */
    public HashMap<String, String> params = new HashMap<>();

    public ApiService(Context context, NetworkListener listener, String requestTag) {
        this.context = context;
        this.listener = listener;
        this.requestTag = requestTag;
        ApiBase.getApiProvider();
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void cancelPendingRequests() {
        RequestManager.getInstance(context).cancelPendingRequest(requestTag);
    }

    // ---- restaurants and menus

    /** The restaurant(s) of a store number (OlO: by external reference; MM: the store). */
    public void getRestaurantsWithStoreNumber(String apiKey, String storeNumber) {
        ApiBase.getApiProvider();
        Map<String, String> query = new LinkedHashMap<>();
        if (ApiProvider.isMMProvider()) {
            query.put("details", "true");
        }
        request(Request.Method.GET, ApiBase.RESTAURANT_BY_REF + encode(storeNumber), query, null,
                ApiBase.GET_RESTAURANTS_BY_REF_TAG);
    }

    public void getRestaurantsById(String restaurantId) {
        ApiBase.getApiProvider();
        request(Request.Method.GET, ApiBase.RESTAURANTS + encode(restaurantId), null, null,
                ApiBase.GET_RESTAURANTS_BY_ID_TAG);
    }

    /** The menu of a restaurant (MM: of an order guide). */
    public void getMenuForRestaurant(String apiKey, String restaurantId) {
        ApiBase.getApiProvider();
        request(Request.Method.GET, ApiBase.RESTAURANTS + encode(restaurantId) + ApiBase.MENU_URL, null, null,
                ApiBase.GET_MENU_TAG);
    }

    /** The option groups of a product (Open Dining: of a menu item). */
    public void getModifiersForProduct(String productId) {
        ApiBase.getApiProvider();
        String path = ApiProvider.isOpenDiningProvider()
                ? ApiBase.MODIFIERS_URL + encode(productId)
                : ApiBase.PRODUCTS + encode(productId) + ApiBase.MODIFIERS_URL;
        request(Request.Method.GET, path, null, null, ApiBase.GET_MODIFIERS_TAG);
    }

    // ---- baskets (OlO; MM orders)

    /** A new basket at the restaurant, for the signed-in user when there is a user token. */
    public void makeCreateBasketRequest(String apiKey, String vendorId, String authToken) {
        ApiBase.getApiProvider();
        JSONObject body = new JSONObject();
        put(body, "vendorid", vendorId);
        if (!TextUtils.isEmpty(authToken)) {
            put(body, "authtoken", authToken);
        }
        request(Request.Method.POST, ApiBase.BASKETS_CREATE_URL, null, body, ApiBase.POST_CREATE_BASKET_TAG);
    }

    /** Adds a product (id, quantity, option ids) to the basket; MM: posts the whole order. */
    public void makeAddProductToBasket(String basketId, JSONObject product) {
        ApiBase.getApiProvider();
        request(Request.Method.POST, ApiBase.BASKETS + encode(basketId) + ApiBase.PRODUCTS_URL, null, product,
                ApiBase.ADD_PRODUCT_TO_BASKET_TAG);
    }

    public void makeBasketListRequest(String basketId) {
        ApiBase.getApiProvider();
        String path = ApiProvider.isMMProvider() ? ApiBase.ORDERS : ApiBase.BASKETS;
        request(Request.Method.GET, path + encode(basketId), null, null, ApiBase.GET_BASKET_LIST_TAG);
    }

    public void makeItemDeleteRequest(String basketId, long basketProductId) {
        ApiBase.getApiProvider();
        request(Request.Method.DELETE, ApiBase.BASKETS + encode(basketId) + ApiBase.PRODUCTS_URL + "/" + basketProductId,
                null, null, ApiBase.DELETE_BASKET_ITEM_TAG);
    }

    /** MM: replaces the order with the one given (the catering order without the removed item). */
    public void makeDeleteItemFromBasketRequest(String basketId, JSONObject order) {
        ApiBase.getApiProvider();
        request(Request.Method.PUT, ApiBase.ORDERS + encode(basketId), null, order, ApiBase.DELETE_BASKET_ITEM_TAG);
    }

    /** Orders the basket for a time: {year, month, day, hour, minute, ismanualfire}. */
    public void makeDeliveryTimeSetRequest(String basketId, JSONObject time) {
        ApiBase.getApiProvider();
        request(Request.Method.PUT, ApiBase.BASKETS + encode(basketId) + ApiBase.TIME_WANTED_URL, null, time,
                ApiBase.PUT_ORDER_DELIVERY_TIME_WANTED_TAG);
    }

    /** Orders the basket as soon as possible. */
    public void makeDeliveryTimeAsapRequest(String basketId) {
        ApiBase.getApiProvider();
        request(Request.Method.DELETE, ApiBase.BASKETS + encode(basketId) + ApiBase.TIME_WANTED_URL, null, null,
                ApiBase.DELETE_ORDER_DELIVERY_TIME_ASAP_TAG);
    }

    /** Sets the basket's delivery mode from the params set before ({"deliverymode": ...}). */
    public void makeAddDeliveryModeRequest(String basketId) {
        ApiBase.getApiProvider();
        JSONObject body = new JSONObject(params);
        params = new HashMap<>();
        request(Request.Method.PUT, ApiBase.BASKETS + encode(basketId) + ApiBase.DELIVERY_MODE_URL, null, body,
                ApiBase.PUT_ADD_DELIVERY_MODE_TAG);
    }

    /** Sets the delivery address of an OlO basket, which makes it a delivery basket. */
    public void makeAddDeliveryAddressRequest(String basketId, JSONObject address) {
        ApiBase.getApiProvider();
        request(Request.Method.PUT, ApiBase.BASKETS + encode(basketId) + ApiBase.DELIVERY_ADDRESS_URL, null, address,
                ApiBase.PUT_ADD_DELIVERY_ADDRESS_TAG);
    }

    public void makeApplyCouponRequest(String basketId, String couponCode) {
        ApiBase.getApiProvider();
        JSONObject body = new JSONObject();
        put(body, "couponcode", couponCode);
        request(Request.Method.PUT, ApiBase.BASKETS + encode(basketId) + ApiBase.COUPON_URL, null, body,
                ApiBase.PUT_APPLY_COUPON_TAG);
    }

    public void makeDeleteAppliedCouponRequest(String basketId) {
        ApiBase.getApiProvider();
        request(Request.Method.DELETE, ApiBase.BASKETS + encode(basketId) + ApiBase.COUPON_URL, null, null,
                ApiBase.DELETE_COUPON_TAG);
    }

    /** Sets the tip ({"amount": ...}) of the basket, or of the Open Dining order. */
    public void makeAddTipRequest(String basketId, JSONObject tip) {
        ApiBase.getApiProvider();
        if (ApiProvider.isOpenDiningProvider()) {
            JSONObject body = new JSONObject();
            put(body, "tip", tip.opt("amount"));
            request(Request.Method.POST, ApiBase.ORDERS + encode(basketId), null, body, ApiBase.ADD_TIP_TAG);
        } else {
            request(Request.Method.PUT, ApiBase.BASKETS + encode(basketId) + ApiBase.TIP_URL, null, tip,
                    ApiBase.ADD_TIP_TAG);
        }
    }

    public void makeBasketValidateRequest(String basketId, JSONObject body) {
        ApiBase.getApiProvider();
        request(Request.Method.POST, ApiBase.BASKETS + encode(basketId) + ApiBase.VALIDATE, null, body,
                ApiBase.BASKET_VALIDATE_TAG);
    }

    /** Moves the basket to another restaurant ({"vendorid": ...}). */
    public void makeBasketTransferRequest(String basketId, JSONObject vendor) {
        ApiBase.getApiProvider();
        request(Request.Method.PUT, ApiBase.BASKETS + encode(basketId) + ApiBase.TRANSFER_URL, null, vendor,
                ApiBase.BASKET_TRANSFER_TAG);
    }

    /** The products suggested with the basket. */
    public void getMayBeSuggestItems(String apiKey, String basketId) {
        ApiBase.getApiProvider();
        request(Request.Method.GET, ApiBase.BASKETS + encode(basketId) + ApiBase.UPSELL_lIST, null, null,
                ApiBase.GET_UPSELL_LIST_TAG);
    }

    /** Adds the chosen suggested products ({"items": [{"id", "quantity"}]}) to the basket. */
    public void postMayWeSuggestItemRequest(String apiKey, JSONObject items, String basketId) {
        ApiBase.getApiProvider();
        request(Request.Method.POST, ApiBase.BASKETS + encode(basketId) + ApiBase.UPSELL_lIST, null, items,
                ApiBase.POST_UPSELL_LIST_TAG);
    }

    /** The user's loyalty schemes with the rewards applied to and/or available for the basket. */
    public void makeLoyaltyRewardListRequest(String authToken, Boolean includeApplied, Boolean includeAvailable, String basketId) {
        ApiBase.getApiProvider();
        Map<String, String> query = new LinkedHashMap<>();
        query.put("basket", basketId);
        query.put("includeapplied", String.valueOf(includeApplied));
        query.put("includeavailable", String.valueOf(includeAvailable));
        request(Request.Method.GET, ApiBase.USERS + encode(authToken) + ApiBase.LOYALTY_SCHEMES, query, null,
                ApiBase.GET_LOYALTY_SCHEMES_TAG);
    }

    /** Applies rewards ({"membershipid", "references": [...]}) to the basket. */
    public void makeApplyRewardsRequest(String apiKey, String basketId, JSONObject rewards) {
        ApiBase.getApiProvider();
        request(Request.Method.PUT, ApiBase.BASKETS + encode(basketId) + ApiBase.LOYALTY_REWARDS_BY_REF_URL, null, rewards,
                ApiBase.PUT_APPLY_REWARDS_TAG);
    }

    public void makeDeleteSelectedRewardsRequest(String apiKey, String basketId, String rewardId) {
        ApiBase.getApiProvider();
        request(Request.Method.DELETE, ApiBase.BASKETS + encode(basketId) + ApiBase.LOYALTY_REWARDS + encode(rewardId),
                null, null, ApiBase.DELETE_SELECTED_REWARDS_TAG);
    }

    /** The payment schemes the basket can be paid with, and the user's accounts of each. */
    public void makeBillingSchemesRequest(String basketId) {
        ApiBase.getApiProvider();
        request(Request.Method.GET, ApiBase.BASKETS + encode(basketId) + ApiBase.BILLINGS_SCHEMES, null, null,
                ApiBase.BILLINGS_SCHEMES_TAG);
    }

    /** Places the order: the basket with its payment and contact details. */
    public void makeSubmitBasketRequest(String basketId, JSONObject payment) {
        ApiBase.getApiProvider();
        String path = ApiProvider.isMMProvider() ? ApiBase.ORDERS : ApiBase.BASKETS;
        request(Request.Method.POST, path + encode(basketId) + ApiBase.SUBMIT_URL, null, payment,
                ApiBase.SUBMIT_BASKET_TAG);
    }

    // ---- users (OlO)

    public void makeListRecentOrderRequest(String authToken) {
        ApiBase.getApiProvider();
        request(Request.Method.GET, ApiBase.USERS + encode(authToken) + ApiBase.RECENT_ORDER_LIST, null, null,
                ApiBase.GET_RECENT_ORDER_LIST_TAG);
    }

    /** The user's favourite restaurants. */
    public void getFavoriteLocationStore(String authToken) {
        ApiBase.getApiProvider();
        request(Request.Method.GET, ApiBase.USERS + encode(authToken) + ApiBase.FAVE_LOCATIONS, null, null,
                ApiBase.GET_FAVE_LOCATION_STORE_TAG);
    }

    public void makeCreateFavoriteStoreRequest(String authToken, String vendorId) {
        ApiBase.getApiProvider();
        request(Request.Method.POST, ApiBase.USERS + encode(authToken) + ApiBase.FAVE_LOCATIONS + "/" + encode(vendorId),
                null, null, ApiBase.POST_CREATE_FAVORITE_STORE_TAG);
    }

    public void deleteFavoriteSelectionRequest(String authToken, String vendorId) {
        ApiBase.getApiProvider();
        request(Request.Method.DELETE, ApiBase.USERS + encode(authToken) + ApiBase.FAVE_LOCATIONS + "/" + encode(vendorId),
                null, null, ApiBase.DELETE_FAVORITE_SELECTION_TAG);
    }

    /** The user's saved favourite orders. */
    public void makeListFavoriteStoreRequest(String authToken) {
        ApiBase.getApiProvider();
        request(Request.Method.GET, ApiBase.USERS + encode(authToken) + ApiBase.FAVES, null, null,
                ApiBase.GET_FAVORITE_STORE_LIST_TAG);
    }

    /** The user's saved payment accounts. */
    public void makeBillingAccountsRequest(String authToken) {
        ApiBase.getApiProvider();
        request(Request.Method.GET, ApiBase.USERS + encode(authToken) + ApiBase.BILLING_ACCOUNTS, null, null,
                ApiBase.GET_PAYMENT_OPTION_LIST_TAG);
    }

    public void deleteBillingAccountRequest(String authToken, String accountId) {
        ApiBase.getApiProvider();
        request(Request.Method.DELETE, ApiBase.USERS + encode(authToken) + ApiBase.BILLING_ACCOUNTS + encode(accountId),
                null, null, ApiBase.DELETE_BILLING_ACCOUNT_TAG);
    }

    // ---- orders

    public void getOrderDetails(String orderId) {
        ApiBase.getApiProvider();
        request(Request.Method.GET, ApiBase.ORDERS + encode(orderId), null, null, ApiBase.GET_ORDER_DETAILS_TAG);
    }

    /** Feedback on a placed order: {"rating", "comments", ...}. */
    public void postFeedbackRequest(String orderId, JSONObject feedback) {
        ApiBase.getApiProvider();
        request(Request.Method.POST, ApiBase.ORDERS + encode(orderId) + ApiBase.FEEDBACK_URL, null, feedback,
                ApiBase.POST_SUBMIT_FEEDBACK_TAG);
    }

    // ---- Open Dining: sign-in

    /** A new access token for the user from the refresh token (the reply is a token JSON); the provider stays. */
    public void makeRequestGuestToken(String email, String printedCardNumber, String refreshToken) {
        ApiProvider.Provider current = ApiProvider.getApiCurrentProvider();
        openDining();
        JSONObject body = new JSONObject();
        put(body, "email", email);
        put(body, "printed_card_number", printedCardNumber);
        put(body, "refresh_token", refreshToken);
        request(Request.Method.POST, ApiBase.OAUTH + ApiBase.REQUEST_GUEST_TOKEN, null, body, ApiBase.GET_REFRESH_TOKEN_TAG);
        ApiProvider.setApiCurrentProvider(current);
    }

    /** The Open Dining grant for the signed-in user ({"authorizationGrant": ...}); the provider stays. */
    public void makeRequestAuthorizationGrant(String accessToken, String email) {
        ApiProvider.Provider current = ApiProvider.getApiCurrentProvider();
        openDining();
        JSONObject body = new JSONObject();
        put(body, "access_token", accessToken);
        put(body, "email", email);
        request(Request.Method.POST, ApiBase.OAUTH + ApiBase.REQUEST_AUTH_GRANT, null, body, ApiBase.GET_AUTH_GRANT_TAG);
        ApiProvider.setApiCurrentProvider(current);
    }

    // ---- Open Dining: orders

    /** A new, empty order at the restaurant; for delivery with the address ({"order_id": ...}). */
    public void createEmptyOrderInOpenDining(String restaurantId, String orderType, String address, String addressLine2, String zip) {
        openDining();
        JSONObject body = new JSONObject();
        put(body, "restaurant_id", restaurantId);
        put(body, "type", orderType);
        if (!TextUtils.isEmpty(address)) {
            put(body, "address", address);
            put(body, "address_line_2", addressLine2);
            put(body, "zip", zip);
        }
        request(Request.Method.POST, ApiBase.ORDERS_OD, null, body, ApiBase.POST_CREATE_OPEN_DINING_ORDER_TAG);
    }

    public void addItemToExistingOpenDiningOrder(AddOdOrderItems item, String orderId) {
        openDining();
        request(Request.Method.POST, ApiBase.ORDERS + encode(orderId) + ApiBase.ADD_ORDER_ITEM_URL, null,
                json(new Gson().toJson(item)), ApiBase.POST_ADD_ITEM_TO_EXISTING_ORDER_OPEN_DINING_TAG);
    }

    /** The Open Dining order with its items and amounts. */
    public void makeBasketListRequestOD(String orderId) {
        openDining();
        request(Request.Method.GET, ApiBase.ORDERS + encode(orderId), null, null, ApiBase.POST_ORDERS_LIST_TAG);
    }

    public void makeDeleteItemOpenDining(String orderId, String itemId) {
        openDining();
        request(Request.Method.DELETE, ApiBase.ORDERS + encode(orderId) + ApiBase.ADD_ORDER_ITEM_URL + "/" + encode(itemId),
                null, null, ApiBase.DELETE_OD_ORDER_ITEM);
    }

    public void addCouponToOpenDiningOrder(String orderId, String couponCode) {
        openDining();
        JSONObject body = new JSONObject();
        put(body, "code", couponCode);
        request(Request.Method.POST, ApiBase.ORDERS + encode(orderId) + ApiBase.COUPON_URL, null, body,
                ApiBase.POST_ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG);
    }

    public void removeCouponToOpenDiningOrder(String orderId, String couponId) {
        openDining();
        request(Request.Method.DELETE, ApiBase.ORDERS + encode(orderId) + ApiBase.COUPON_URL + "/" + encode(couponId),
                null, null, ApiBase.DELETE_REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG);
    }

    /** Changes the order's type, date, coupon and time; empty values are left as they are. */
    public void makeOrderTypeUpdateOD(String orderId, String orderType, String date, String coupon, String time) {
        openDining();
        JSONObject body = new JSONObject();
        putIfNotEmpty(body, "type", orderType);
        putIfNotEmpty(body, "date", date);
        putIfNotEmpty(body, "coupon", coupon);
        putIfNotEmpty(body, "time", time);
        request(Request.Method.POST, ApiBase.ORDERS + encode(orderId), null, body, ApiBase.POST_UPDATE_ORDER);
    }

    /** Sets the order's delivery address; the flag is what the screen does next, not sent. */
    public void updateDeliveryAddressinBasket(String orderId, String address, String addressLine2, String zip, boolean redirect) {
        openDining();
        JSONObject body = new JSONObject();
        put(body, "address", address);
        put(body, "address_line_2", addressLine2);
        put(body, "zip", zip);
        request(Request.Method.POST, ApiBase.ORDERS + encode(orderId) + ApiBase.DELIVERY_ADDRESS, null, body,
                ApiBase.UPDATE_DELIVERY_ADDRESS);
    }

    public void makeValidateBasketOpenDining(String orderId) {
        openDining();
        request(Request.Method.POST, ApiBase.ORDERS + encode(orderId) + ApiBase.VALIDATE, null, null,
                ApiBase.BASKET_VALIDATE_TAG);
    }

    /** Places the Open Dining order with its payment. */
    public void makeSubmitOrderOpenDining(String orderId, JSONObject payment) {
        openDining();
        request(Request.Method.POST, ApiBase.ORDERS + encode(orderId) + ApiBase.SUBMIT_OD_URL, null, payment,
                ApiBase.SUBMIT_BASKET_TAG);
    }

    public void makeResetGiftCardOpenDining(String orderId) {
        openDining();
        request(Request.Method.POST, ApiBase.ORDERS + encode(orderId) + ApiBase.RESET_GIFT_CARD, null, null,
                ApiBase.POST_OD_RESET_GIFT_CARD_TAG);
    }

    /** The rewards that can be redeemed on the order (a JSON array). */
    public void getApplicableRewardsinOpenDining(String orderId) {
        openDining();
        request(Request.Method.GET, ApiBase.ORDERS + encode(orderId) + ApiBase.APPLICABLE_REWARDS, null, null,
                ApiBase.GET_APPLICABLE_REWARDS_OD);
    }

    /** Redeems the reward with that key on the order; an empty key takes the reward off. */
    public void redeemRewardsinOpenDining(String orderId, String rewardKey) {
        openDining();
        JSONObject body = new JSONObject();
        put(body, "reward", rewardKey);
        request(Request.Method.POST, ApiBase.ORDERS + encode(orderId) + ApiBase.REDEEM_REWARDS, null, body,
                ApiBase.REDEEM_REWARDS_OD);
    }

    // ---- Open Dining: account

    /** The user's past Open Dining orders (a JSON array). */
    public void getRecentOrderListForOpenDining() {
        openDining();
        request(Request.Method.GET, ApiBase.ACCOUNT + ApiBase.ORDERS_OD, null, null, ApiBase.GET_RECENT_ORDER_LIST_TAG);
    }

    /** The account: name, saved addresses and cards. */
    public void makeGetAccountInfoOpenDining(String email, String accessToken) {
        openDining();
        Map<String, String> query = new LinkedHashMap<>();
        query.put("email", email);
        query.put(ApiBase.ACCESS_TOKEN, accessToken);
        request(Request.Method.GET, ApiBase.ACCOUNT, query, null, ApiBase.GET_OD_ACCOUNT_INFO_TAG);
    }

    public void makeAddAddressOpenDining(ODAddress address, String accessToken) {
        openDining();
        request(Request.Method.POST, ApiBase.ACCOUNT + ApiBase.ADDRESSES, token(accessToken), address(address),
                ApiBase.ADD_OD_ADDRESS);
    }

    public void makeDeleteAddressOpenDining(String addressId, String accessToken) {
        openDining();
        request(Request.Method.DELETE, ApiBase.ACCOUNT + ApiBase.ADDRESSES + "/" + encode(addressId), token(accessToken), null,
                ApiBase.DELETE_OD_ADDRESS);
    }

    /**
     * Locates the address ({"located", "house_number", "street", "city", "zip"}); for a
     * restaurant, also whether it delivers there ("can_deliver").
     */
    public void makeValidateAddressOpenDining(ODAddress address, String accessToken, boolean forRestaurant, String restaurantId) {
        openDining();
        JSONObject body = address(address);
        if (forRestaurant) {
            put(body, "restaurant_id", restaurantId);
        }
        request(Request.Method.POST, ApiBase.ACCOUNT + ApiBase.ADDRESSES + ApiBase.ADDRESS_VALIDATE, token(accessToken), body,
                ApiBase.VALIDATE_OD_ADDRESS);
    }

    public void makeDeleteCardRequest(String cardToken) {
        openDining();
        request(Request.Method.DELETE, ApiBase.ACCOUNT + ApiBase.ADD_CARD + "/" + encode(cardToken), null, null,
                ApiBase.DELETE_CARD_TAG);
    }

    // ---- sending

    /** Makes Open Dining the current provider and reads its paths. */
    public void openDining() {
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        ApiBase.getApiProvider();
    }

    /**
     * Sends one request to the current provider: base URL, version, path, the provider's key or
     * token and the extra query parameters. The MM provider first gets its access token when none
     * is saved yet.
     */
    public void request(final int method, final String path, final Map<String, String> query, final JSONObject body, final String tag) {
        ApiBase.getApiProvider();
        if (ApiProvider.isMMProvider() && MM_NO_TOKEN.equals(ApiBase.APP_API_KEY) && !TextUtils.isEmpty(ApiBase.MONKEY_TOKEN)) {
            JSONObject credentials = new JSONObject();
            put(credentials, ApiBase.CLIENT_ID_KEY, ApiBase.CLIENT_ID_VALUE);
            put(credentials, ApiBase.CLIENT_SECRET_KEY, ApiBase.CLIENT_SECRET_VALUE);
            send(Request.Method.POST, ApiBase.getRestUrl() + ApiBase.getRestVersion() + ApiBase.MONKEY_TOKEN, credentials,
                    new NetworkListener() {
                        @Override
                        public <T> void onResponse(T response, String tokenTag) {
                            Utils.saveMMAccessToken(response.toString());
                            ApiBase.getApiProvider();
                            if (MM_NO_TOKEN.equals(ApiBase.APP_API_KEY)) {
                                listener.onError(response, tag);
                            } else {
                                send(method, url(path, query), body, listener, tag);
                            }
                        }

                        @Override
                        public void onError(Object error, String tokenTag) {
                            listener.onError(error, tag);
                        }
                    }, MM_TOKEN_TAG);
            return;
        }
        send(method, url(path, query), body, listener, tag);
    }

    /** The URL of the path at the current provider, with its key or token and the query given. */
    public String url(String path, Map<String, String> query) {
        Map<String, String> parameters = new LinkedHashMap<>(ApiProvider.isOpenDiningProvider()
                ? ApiBase.getODRequestParams()
                : ApiBase.getRequestParams(query != null && query.containsKey("details")));
        if (query != null) {
            parameters.putAll(query);
        }
        StringBuilder url = new StringBuilder(ApiBase.getRestUrl()).append(ApiBase.getRestVersion()).append(path);
        char separator = path.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            url.append(separator).append(encode(parameter.getKey())).append('=').append(encode(parameter.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    public void send(int method, String url, final JSONObject body, final NetworkListener receiver, final String tag) {
        StringRequest request = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        receiver.onResponse(response, tag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        receiver.onError(error, tag);
                    }
                }) {
            @Override
            public byte[] getBody() {
                return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance(context).addRequestToQueue(request, requestTag, true);
    }

    public static Map<String, String> token(String accessToken) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put(ApiBase.ACCESS_TOKEN, accessToken);
        return query;
    }

    public static JSONObject address(ODAddress address) {
        JSONObject body = new JSONObject();
        put(body, "address", address.getAddress());
        put(body, "address_line_2", address.getAddress_line_2());
        put(body, "zip", address.getZip());
        put(body, "special_instructions", address.getSpecial_instructions());
        return body;
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public static void putIfNotEmpty(JSONObject json, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            put(json, key, value);
        }
    }

    public static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    public static String encode(String value) {
        return Uri.encode(value == null ? "" : value);
    }
}
