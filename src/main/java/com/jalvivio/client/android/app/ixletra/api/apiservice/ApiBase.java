/*
 * Holds the REST client's shared configuration as static state: endpoint path fragments, request
 * tags, the base URL, the API version and the names and values of credential parameters.
 * getApiProvider() has to run before anything reads the provider-dependent fields. It asks the
 * ApiProvider singleton which provider is active and writes that provider's path set and
 * credentials into the mutable statics. getRequestParams() and getODRequestParams() then build
 * query-parameter maps from APP_API_KEY and the field names that call chose, and getRestUrl() and
 * getRestVersion() return its base URL and version. Every field is static and most are non-final,
 * so all callers share one configuration, and a later getApiProvider() call replaces it.
 */
package com.jalvivio.client.android.app.ixletra.api.apiservice;

import android.text.TextUtils;

import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.ixletra.api.R;
import com.jalvivio.client.android.app.ixletra.api.helper.PreferencesManagerOlOAPI;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so every caller reads and writes the same configuration, and nothing
 * here needs an instance.
 */
public class ApiBase {

    /**
     * Stays null until getApiProvider() creates it from the application context. It is used there
     * to look up a stored MM access token.
     */
    public static PreferencesManagerOlOAPI preferencesManager;

    /**
     * Empty until getApiProvider() fills it. getRequestParams() sends it as "access_token" or
     * "key", and getODRequestParams() sends it under API_KEY_FIELD.
     */
    public static String APP_API_KEY = "";
    public static String APP_ORDER_TAKEOUT_BASE_URL = "";
    public static String APP_REST_VERSION = "";
    /**
     * Names the parameter that carries APP_API_KEY in getODRequestParams(). getApiProvider() sets
     * it to "access_token" for MM and to "key" for the other two branches.
     */
    public static String API_KEY_FIELD = "";
    /**
     * Holds a parameter name, not a token. getODRequestParams() puts the stored token under this
     * key.
     */
    public static String ACCESS_TOKEN = "access_token";
    /**
     * These four parameter names, and PROVIDER_VALUE, are assigned only in the OpenDining branch
     * of getApiProvider(). getODRequestParams() depends on that branch having run.
     */
    public static String PROVIDER_FIELD = "";
    public static String PROVIDER_VALUE = "";
    public static String MERCHANT_ID_FIELD = "";
    public static String PRINTED_CARD_NUMBER_FIELD = "";

    /**
     * Only the MM branch fills the client id and secret pair, from string resources. The other two
     * branches reset all four to empty.
     */
    public static String CLIENT_ID_KEY = "";
    public static String CLIENT_SECRET_KEY = "";
    public static String CLIENT_ID_VALUE = "";
    public static String CLIENT_SECRET_VALUE = "";


    /**
     * Request tags label each kind of call. They are final, unlike the path fields, so
     * getApiProvider() never changes them and they are the same for every provider.
     */
    public static final String GET_RESTAURANTS_TAG = "get_restaurants";
    public static final String GET_NEARBY_RESTAURANTS_TAG = "get_nearby_restaurants";
    public static final String GET_RESTAURANTS_BY_ID_TAG = "get_restaurants_by_id_tag";
    public static final String GET_MENU_TAG = "get_menu";
    public static final String GET_MODIFIERS_TAG = "get_modifiers";
    public static final String POST_PRODUCT_TO_BASKET = "product_to_basket";
    public static final String POST_CREATE_BASKET_TAG = "post_create_basket_tag";
    public static final String GET_UPSELL_LIST_TAG = "get_suggest_list_tag";
    public static final String POST_UPSELL_LIST_TAG = "post_suggest_list_tag";

    public static final String GET_LOYALTY_SCHEMES_TAG = "get_loyalty_schemes_tag";

    public static final String BASKET_CREATE_FROM_FAVORITE_TAG = "basket_create_from_favorite_tag";
    public static final String GET_DELIVERY_ADDRESS_TAG = "get_delivery_address_tag";

    public static final String POST_USER_TOKEN_TAG = "post_user_token_tag";
    public static final String BASKET_VALIDATE_TAG = "basket_validate_tag";
    public static final String BASKET_TRANSFER_TAG = "basket_transfer_tag";

    public static final String POST_ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG = "add_coupons_to_order_open_dining_tag";

    public static final String DELETE_REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG = "remove_coupons_from_order_open_dining_tag";

    public static final String POST_ADD_ITEM_TO_EXISTING_ORDER_OPEN_DINING_TAG = "add_item_to_existing_order_open_dining_tag";


    public static final String POST_SUBMIT_BASKET = "submit_basket";
    public static final String SPREEDLY_API_CALL = "update_delivery_address";
    /**
     * Final and set at class load, so this address does not depend on the provider that
     * getApiProvider() selects.
     */
    public static final String SPREEDLY_API_URL = "https://core.spreedly.com/v1/payment_methods.js";




    public static final String GET_STORE_BUSINESS_HOURS_TAG = "get_store_business_hours_tag";
    public static final String POST_SUBMIT_FEEDBACK_TAG = "post_submit_feedback_tag";


    public static final String GET_REFRESH_TOKEN_TAG = "get_refresh_token_tag";
    public static final String GET_NEW_ACCESS_TOKEN_TAG = "get_new_access_token_tag";
    public static final String SUBMIT_BASKET_TAG = "submit_basket_tag";

    public static final String POST_CREATE_FROM_ORDER_TAG = "post_create_from_order_tag";
    public static final String GET_RECENT_ORDER_LIST_TAG = "get_recent_order_list_tag";


    public static final String POST_FAVORITE_ITEM_NAME = "post_favorite_item_name_tag";
    public static final String DELETE_FAVORITE_SELECTION_TAG = "delete_favorite_selection_tag";

    public static final String PUT_APPLY_COUPON_TAG = "put_apply_coupon_tag";
    public static final String DELETE_COUPON_TAG = "delete_coupon_tag";

    public static final String PUT_APPLY_REWARDS_TAG = "put_apply_rewards_tag";
    public static final String GET_REWARDS_LIST_TAG = "get_rewards_list_tag";
    public static final String DELETE_SELECTED_REWARDS_TAG = "delete_selected_rewards_tag";

    public static final String DELETE_BASKET_TAG = "delete_basket_tag";


    public static final String GET_USER_DELIVERY_ADDRESSES_TAG = "get_user_delivery_addresses_tag";
    public static final String UPDATE_DELIVERY_ADDRESS = "update_delivery_address";
    public static final String PUT_ADD_DELIVERY_MODE_TAG = "put_add_delivery_mode_tag";
    public static final String PUT_ADD_DELIVERY_ADDRESS_TAG = "put_add_delivery_address_tag";
    public static final String PUT_ADD_DISPATCH_ADDRESS_TAG = "put_add_dispatch_address_tag";

    public static final String POST_ACCOUNT_CREATE_TAG = "post_account_create_tag";
    public static final String USER_GET_OR_CREATE_TAG = "user_get_or_create";

    public static final String GET_BASKET_LIST_TAG = "get_basket_list_tag";
    public static final String DELETE_BASKET_ITEM_TAG = "delete_basket_item_tag";
    public static final String UPDATE_ORDER_STATUS_TAG = "update_order_status_tag";
    public static final String GET_ORDER_DETAILS_TAG = "get_order_details_tag";
    public static final String GET_CONTACT_DETAILS_TAG = "get_contact_details_tag";
    public static final String PUT_UPDATE_BASKET_TAG = "put_update_basket_tag";
    public static final String GET_PAYMENT_OPTION_LIST_TAG = "get_payment_option_list_tag";
    public static final String PUT_ORDER_DELIVERY_TIME_WANTED_TAG = "put_order_delivery_time_wanted_tag";
    public static final String DELETE_ORDER_DELIVERY_TIME_ASAP_TAG = "delete_order_delivery_time_asap_tag";
    public static final String POST_CREATE_FAVORITE_STORE_TAG = "post_create_favorite_store_tag";
    public static final String GET_FAVORITE_STORE_LIST_TAG = "get_favorite_store_list_tag";
    public static final String DELETE_FAVORITE_STORE_TAG = "delete_favorite_store_tag";
    public static final String GET_FAVE_LOCATION_STORE_TAG = "get_favorite_location_tag";
    public static final String PUT_VEHICLE_INFO_TAG = "put_vehicle_info_tag";
    public static final String ADD_TIP_TAG = "add_tip_tag";
    public static final String ADD_CARD_TAG = "add_card_tag";
    public static final String RESEND_RECEIPT_TAG = "resend_receipt_tag";
    public static final String POST_CREATE_OPEN_DINING_ORDER_TAG = "create_open_dining_order";
    public static final String SUBMIT_BASKET_MULTIPLE_TAG = "submit_basket_multiple_tag";
    public static final String SUBMIT_ORDERS_MULTIPLE_TAG = "submit_orders_multiple_tag";
    public static final String POST_GET_OR_CREATE = "get_or_create";
    public static final String POST_ORDERS_LIST_TAG = "post_orders_list_tag";
    public static final String POST_ORDERS_DISPLAY_TAG = "post_orders_display_tag";


    public static final String POST_CANCEL_ORDER_TAG = "post_cancel_order_tag";
    public static final String POST_EDIT_ORDER_TAG = "post_edit_order_tag";
    public static final String POST_UPDATE_ORDER = "post_update_order_tag";

    public static final String ADD_OD_ADDRESS = "add_od_address_tag";
    public static final String PUT_OD_ADDRESS = "put_od_address_tag";
    public static final String VALIDATE_OD_ADDRESS = "validate_od_address_tag";
    public static final String DELETE_OD_ADDRESS = "delete_od_address_tag";
    public static final String ADD_PRODUCT_TO_MM_BASKET_TAG = "add_product_to_mm_basket_tag";
    public static final String ADD_PRODUCT_TO_BASKET_TAG = "add_product_to_basket_tag";
    public static final String DELETE_CARD_TAG = "delete_card_tag";
    public static final String GET_AUTH_GRANT_TAG = "get_auth_grant_tag";
    public static final String DELETE_OD_ORDER_ITEM = "delete_od_order_item_tag";
    public static final String POST_RETRIEVE_GIFT_CARD_BALANCE = "post_retrieve_gift_card_balance";
    public static final String POST_GIFT_CARD_PIN_VALIDATION_TAG = "post_gift_card_pin_validation_tag";
    public static final String POST_OD_ADD_GIFT_CARD_TAG = "post_od_add_gift_card_tag";
    public static final String POST_OD_RESET_GIFT_CARD_TAG = "post_od_reset_gift_card_tag";
    public static final String DELETE_BILLING_ACCOUNT_TAG = "delete_billing_account_tag";
    public static final String GET_CATERING_ORDER_DETAILS_TAG = "get_catering_order_details_tag";
    public static final String GET_OD_ACCOUNT_INFO_TAG = "get_od_account_info_tag";
    public static final String GET_RESTAURANTS_BY_REF_TAG = "restaurants_byref";
    public static final String BILLINGS_SCHEMES_TAG = "billings_schemes_tag";
    public static final String REDEEM_REWARDS_OD = "redeem_rewards_od";
    public static final String GET_APPLICABLE_REWARDS_OD = "get_applicable_rewards_od";


    /**
     * A preferences key, not a token. getApiProvider() looks up the stored MM access token under
     * this name.
     */
    public static String MM_ACCESS_TOKEN_VALUE = "mm_access_token_value";
    /**
     * Non-final, but getApiProvider() does not assign it, so it keeps this value for every
     * provider.
     */
    public static String MM_IMAGE_PATH = "https://staging.ordering.example/dev146/usercontent/product_sub_img/";

    /**
     * The path fragments start empty and are filled by getApiProvider(). A fragment that a
     * provider does not use is either set to "" in its branch or left untouched.
     */
    public static String GET_RESTAURANTS_URL = "";
    public static String GET_NEARBY_RESTAURANTS_URL = "";
    public static String RESTAURANT_BY_REF = "";
    public static String RESTAURANTS = "";
    public static String MENU_URL = "";
    public static String PRODUCTS = "";
    public static String MODIFIERS_URL = "";

    public static String BASKETS = "";
    public static String PRODUCTS_URL = "";
    public static String SUBMIT_URL = "";

    public static String BASKETS_CREATE_URL = "";

    public static String LOYALTY_REWARDS_QUALIFYING_URL = "";
    public static String LOYALTY_REWARDS_BY_REF_URL = "";
    public static String LOYALTY_SCHEMES = "";
    public static String LOYALTY_REWARDS = "";






    /**
     * The default branch uses these as the two parts of a date-range query. With values a and b
     * they join as "/calendars?from=a&to=b".
     */
    public static String CALENDARS_FROM = "";
    public static String CALENDARS_TO_URL = "";






    public static String USERS_GET_OR_CREATE_URL = "";
    public static String TIME_WANTED_URL = "";
    public static String FEEDBACK_URL = "";
    public static String USERS = "";
    public static String FAVE_LOCATIONS = "";


    /**
     * The MM branch empties this field and the default branch sets "/upsell". The OpenDining
     * branch leaves it as it was.
     */
    public static String UPSELL_lIST = "";

    public static String COUPON_URL = "";

    public static String DELIVERY_MODE_URL = "";
    public static String DELIVERY_ADDRESS_URL = "";
    public static String DISPATCH_ADDRESS_URL = "";
    public static String USER_DELIVERY_ADDRESSES_URL = "";

    public static String TRANSFER_URL = "";
    public static String BILLINGS_SCHEMES = "";
    public static String RETRIEVE_BALANCE = "";
    public static String BILLING_ACCOUNTS = "";
    public static String SUBMIT = "";
    public static String MULTIPLE_PAYMENTS = "";
    public static String FAVES = "";

    public static String CREATE_FROM_FAVE = "";
    public static String TIP_URL = "";
    public static String ORDERS = "";
    /**
     * Edit and cancel are suffixes of the orders path in the default branch, "/edit" and
     * "/cancel". The MM branch sets both to "".
     */
    public static String EDIT_OREDR_lIST = "";
    public static String CANCEL_OREDR_lIST = "";

    public static String FAVORITE_ITEM_NAME = "";

    public static String VALIDATE = "";

    public static String CREATE_FROM_ORDER_URL = "";

    public static String RECENT_ORDER_LIST = "";
    public static String CONTACT_DETAILS = "";

    public static String USER_GET_OR_CREATE = "";
    public static String CUSTOM_FIELDS_URL = "";

    /**
     * Set to "monkeytoken" in the MM branch and cleared in the default branch. The OpenDining
     * branch does not touch it.
     */
    public static String MONKEY_TOKEN = "";

    /**
     * Only the default branch assigns this path.
     */
    public static String BIN_VALIDATION_URL = "";

    /**
     * Picks the active provider and overwrites the shared endpoint, version and credential fields
     * to match. It has to run before getRestUrl(), getRestVersion() or the parameter builders give
     * meaningful values. Each call creates a new preferencesManager. The MM check comes first, so
     * if both provider flags are true the MM configuration wins.
     */
    public static void getApiProvider() {
        preferencesManager = new PreferencesManagerOlOAPI(BaseAndroidApp.getAppContext());
        // Both flags are read once here. A provider change made afterwards only takes effect on
        // the next call.
        boolean mIsMMProvider = ApiProvider.getInstance().isMMProvider();
        boolean mIsOpenDiningProvider = ApiProvider.getInstance().isOpenDiningProvider();

        // The MM branch resets nearly every path to "" and keeps only a few, without leading
        // slashes. Calling it after another branch therefore clears that branch's paths.
        if (mIsMMProvider) {
            GET_RESTAURANTS_URL = "";
            GET_NEARBY_RESTAURANTS_URL = "";
            // The MM fragments are written as "stores/", "orderguides/", "orders" and "orders/".
            // Unlike the other branches they have no leading slash.
            RESTAURANT_BY_REF = "stores/";
            RESTAURANTS = "orderguides/";
            MENU_URL = "";
            PRODUCTS = "";
            MODIFIERS_URL = "";

            BASKETS = "orders";
            PRODUCTS_URL = "";
            SUBMIT_URL = "";

            BASKETS_CREATE_URL = "";

            LOYALTY_REWARDS_QUALIFYING_URL = "";
            LOYALTY_REWARDS_BY_REF_URL = "";
            LOYALTY_SCHEMES = "";
            LOYALTY_REWARDS = "";

            CALENDARS_FROM = "";
            CALENDARS_TO_URL = "";

            USERS_GET_OR_CREATE_URL = "";
            TIME_WANTED_URL = "";
            FEEDBACK_URL = "";
            USERS = "";
            FAVE_LOCATIONS = "";

            UPSELL_lIST = "";

            COUPON_URL = "";

            DELIVERY_MODE_URL = "";
            DELIVERY_ADDRESS_URL = "";
            DISPATCH_ADDRESS_URL = "";
            USER_DELIVERY_ADDRESSES_URL = "";


            TRANSFER_URL = "";
            BILLINGS_SCHEMES = "";
            RETRIEVE_BALANCE = "";
            BILLING_ACCOUNTS = "";
            SUBMIT = "";
            MULTIPLE_PAYMENTS = "";
            FAVES = "";

            CREATE_FROM_FAVE = "";
            TIP_URL = "";
            ORDERS = "orders/";
            EDIT_OREDR_lIST = "";
            CANCEL_OREDR_lIST = "";

            FAVORITE_ITEM_NAME = "";

            VALIDATE = "";

            CREATE_FROM_ORDER_URL = "";

            RECENT_ORDER_LIST = "";
            CONTACT_DETAILS = "";
            USER_GET_OR_CREATE = "";

            CUSTOM_FIELDS_URL = "";

            MONKEY_TOKEN = "monkeytoken";

            // The client credential names and values come from string resources, so they can be
            // changed without touching this class.
            CLIENT_ID_KEY = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_client_id_key);
            CLIENT_SECRET_KEY = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_client_secrect_key);
            CLIENT_ID_VALUE = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_client_id_value);
            CLIENT_SECRET_VALUE = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_client_secrect_value);

            // MM has no version segment, so APP_REST_VERSION is "". Its key field name is
            // "access_token", the same name getRequestParams() uses for MM.
            APP_ORDER_TAKEOUT_BASE_URL = BaseAndroidApp.getAppContext().getString(R.string.monkey_media_base_api_url);
            APP_REST_VERSION = "";
            API_KEY_FIELD = "access_token";

            // Falls back to a default token until one has been stored
            if (preferencesManager.getStringValue(MM_ACCESS_TOKEN_VALUE).equalsIgnoreCase("")) {
                // This value stays in use until the MM_ACCESS_TOKEN_VALUE preference holds a
                // non-empty string. The next getApiProvider() call then picks up the stored token.
                APP_API_KEY = "YOUR_MM_ACCESS_TOKEN";
            } else {
                // The stored token is read a second time here. Whatever is saved under
                // MM_ACCESS_TOKEN_VALUE becomes the key sent by getRequestParams().
                APP_API_KEY = preferencesManager.getStringValue(MM_ACCESS_TOKEN_VALUE);
            }


        } else if (mIsOpenDiningProvider) {

            // The OpenDining branch assigns only the fields it uses. Fields such as BASKETS,
            // GET_RESTAURANTS_URL and the loyalty paths keep whatever an earlier call left, or ""
            // on a first call.
            RESTAURANTS = "/restaurants/";
            RESTAURANT_BY_REF = "/restaurants/";
            MENU_URL = "/menu";
            MODIFIERS_URL = "/menuitems/";
            BASKETS_CREATE_URL = "/orders";
            ORDERS = "/orders/";
            // These fields are declared further down. Their "" initializers run when the class
            // loads, before this method can run, so the assignments here stick.
            ADD_ORDER_ITEM_URL = "/items";
            COUPON_URL = "/coupons";
            ACCOUNT_CREATE_URL = "/account/create";
            USER_TOKEN_URL="/tokens";
            ORDERS_OD="/orders";
            SUBMIT_OD_URL="/submit";
            ACCOUNT="/account";
            ADDRESSES="/addresses";
            ADDRESS_VALIDATE="/validate";
            // VALIDATE gets the same "/validate" value as ADDRESS_VALIDATE, and the same value the
            // default branch gives it.
            VALIDATE="/validate";
            DELIVERY_ADDRESS = "/delivery_address";
            ADD_CARD = "/cards";
            RESEND_RECEIPT = "/resend_receipt";
            FEEDBACK_URL = "/feedback";

            CLIENT_ID_KEY = "";
            CLIENT_SECRET_KEY = "";
            CLIENT_ID_VALUE = "";
            CLIENT_SECRET_VALUE = "";

            // Base URL, API key and version "v1" come from this branch's own string resources.
            // API_KEY_FIELD becomes "key".
            APP_ORDER_TAKEOUT_BASE_URL = BaseAndroidApp.getAppContext().getString(R.string.open_dining_base_api_url);
            APP_REST_VERSION = "v1";
            APP_API_KEY = BaseAndroidApp.getAppContext().getString(R.string.open_dining_api_key);
            API_KEY_FIELD = "key";
            // This reassigns the value the field already had from its initializer, so it stays
            // "access_token" even after another branch has run.
            ACCESS_TOKEN = "access_token";
            // These are the OAuth path and the guest-token and authorization-grant request names.
            // Only this branch assigns them.
            OAUTH="/oauth";
            REQUEST_GUEST_TOKEN="/requestGuestToken.json";
            REQUEST_AUTH_GRANT="/requestAuthorizationGrant.json";
            // getODRequestParams() sends the provider name and value, together with merchant id
            // and printed card number, only when a printed number is known.
            PROVIDER_FIELD = "provider";
            PROVIDER_VALUE = "px";
            MERCHANT_ID_FIELD = "merchant_id";
            PRINTED_CARD_NUMBER_FIELD = "printed_card_number";

            // Rewards and gift-card paths are assigned only here. In the other branches they stay
            // empty unless an earlier OpenDining call set them.
            APPLICABLE_REWARDS = "/applicable_rewards";
            REDEEM_REWARDS = "/redeem_rewards";

            ADD_GIFT_CARD = "/add_gift_card";
            RESET_GIFT_CARD = "/reset_gift_card";

        } else {
            // The default branch sets the widest path set. It is the only branch that fills the
            // restaurant lookup, loyalty, calendar and BIN validation paths.
            GET_RESTAURANTS_URL = "/restaurants";
            GET_NEARBY_RESTAURANTS_URL = "/restaurants/near";
            // The trailing slash lets an identifier follow directly. For example, a ref x gives
            // "/restaurants/byref/x".
            RESTAURANT_BY_REF = "/restaurants/byref/";
            RESTAURANTS = "/restaurants/";
            MENU_URL = "/menu";
            PRODUCTS = "/products/";
            MODIFIERS_URL = "/modifiers";
            BASKETS = "/baskets/";
            PRODUCTS_URL = "/products";
            SUBMIT_URL = "/submit";

            BASKETS_CREATE_URL = "/baskets/create";

            LOYALTY_REWARDS_QUALIFYING_URL = "/loyaltyrewards/qualifying";
            LOYALTY_REWARDS_BY_REF_URL = "/loyaltyrewards/byref";
            LOYALTY_SCHEMES = "/loyaltyschemes";
            LOYALTY_REWARDS = "/loyaltyrewards/";


            // The query string is split into two pieces so that the from and to values can be
            // placed between and after them.
            CALENDARS_FROM = "/calendars?from=";
            CALENDARS_TO_URL = "&to=";

            USERS_GET_OR_CREATE_URL = "/users/getorcreate";
            TIME_WANTED_URL = "/timewanted";
            FEEDBACK_URL = "/feedback";
            USERS = "/users/";
            FAVE_LOCATIONS = "/favelocations";

            UPSELL_lIST = "/upsell";

            COUPON_URL = "/coupon";

            DELIVERY_MODE_URL = "/deliverymode";
            DELIVERY_ADDRESS_URL = "/deliveryaddress";
            DISPATCH_ADDRESS_URL = "/dispatchaddress";
            USER_DELIVERY_ADDRESSES_URL = "/userdeliveryaddresses";

            TRANSFER_URL = "/transfer";
            BILLINGS_SCHEMES = "/billingschemes/";
            RETRIEVE_BALANCE = "/retrievebalance/";
            BILLING_ACCOUNTS = "/billingaccounts/";
            SUBMIT = "/submit";
            MULTIPLE_PAYMENTS = "/multiplepayments";
            FAVES = "/faves";

            CREATE_FROM_FAVE = "/createfromfave";
            TIP_URL = "/tip";
            ORDERS = "/orders/";
            EDIT_OREDR_lIST = "/edit";
            CANCEL_OREDR_lIST = "/cancel";

            FAVORITE_ITEM_NAME = "/faves";

            VALIDATE = "/validate";

            CREATE_FROM_ORDER_URL = "createfromorder";

            RECENT_ORDER_LIST = "/recentorders";
            CONTACT_DETAILS = "/contactdetails";

            USER_GET_OR_CREATE = "/users/getorcreate";
            CUSTOM_FIELDS_URL = "/customfields";

            // MONKEY_TOKEN is cleared so that a value set by an earlier MM call does not survive a
            // switch to this provider.
            MONKEY_TOKEN = "";

            BIN_VALIDATION_URL = "/binvalidation";


            // The client credentials are cleared for the same reason, because only the MM branch
            // fills them.
            CLIENT_ID_KEY = "";
            CLIENT_SECRET_KEY = "";
            CLIENT_ID_VALUE = "";
            CLIENT_SECRET_VALUE = "";

            // Base URL and API key are read from resources, and the version is "v1.1". The key is
            // later sent under "key".
            APP_ORDER_TAKEOUT_BASE_URL = BaseAndroidApp.getAppContext().getString(R.string.order_takeout_base_api_url);
            APP_REST_VERSION = "v1.1";
            APP_API_KEY = BaseAndroidApp.getAppContext().getString(R.string.app_api_key);
            API_KEY_FIELD = "key";
        }


    }

    public static String REQUEST_AUTH_GRANT="";
    public static String REQUEST_GUEST_TOKEN="";
    public static String OAUTH="";
    public static String USER_TOKEN_URL="";

    public static String ORDERS_OD="";
    public static String SUBMIT_OD_URL="";

    public static String ACCOUNT_CREATE_URL="";
    public static String ACCOUNT="";

    public static String ADDRESSES="";
    public static String ADDRESS_VALIDATE="";

    public static String DELIVERY_ADDRESS="";
    public static String ADD_CARD="";
    public static String RESEND_RECEIPT="";

    public static String ADD_ORDER_ITEM_URL="";



    public static String APPLICABLE_REWARDS="";
    public static String REDEEM_REWARDS="";
    public static String ADD_GIFT_CARD="";
    public static String RESET_GIFT_CARD="";

    /**
     * Builds the query parameters carrying the API key; for the MonkeyMedia
     * provider the details flag can be requested as well.
     */

    public static Map<String, String> getRequestParams(boolean isAccessToken) {
        // The provider is checked again on every call, so the map follows ApiProvider's current
        // state even if getApiProvider() last ran under a different provider.
        boolean mIsMmProvider = ApiProvider.getInstance().isMMProvider();
        Map<String, String> params = new HashMap<String, String>();
        if (mIsMmProvider) {
            // For MM with isAccessToken true the result is {details=true,
            // access_token=APP_API_KEY}. With isAccessToken false only access_token is present.
            if (isAccessToken) {
                params.put("details", "true");
            }
            params.put("access_token", APP_API_KEY);
        } else {
            // For any non-MM provider the result is {key=APP_API_KEY} and isAccessToken is
            // ignored. "key" is the same name both non-MM branches store in API_KEY_FIELD.
            params.put("key", APP_API_KEY);
        }
        return params;
    }

    /**
     * Builds the OpenDining query map, using the field names that getApiProvider() set in its
     * OpenDining branch. Whether full credentials or empty placeholders are sent depends on
     * whether AppUtil reports a non-empty printed card number.
     */
    public static Map<String, String> getODRequestParams() {

        Map<String, String> params = new HashMap<String, String>();
        // The printed number is fetched again for each check and once more for the map, so every
        // read must return the same value for the map to be consistent.
        if(AppUtil.getPrintedNumber() != null && !TextUtils.isEmpty(AppUtil.getPrintedNumber())){
            params.put(API_KEY_FIELD, APP_API_KEY);
            // The access token is the value stored in preferences under "saveODAccessToken", not
            // APP_API_KEY.
            params.put(ACCESS_TOKEN, AppUtil.getStringToPrefs(BaseAndroidApp.getAppContext(), "saveODAccessToken"));
            params.put(PROVIDER_FIELD, PROVIDER_VALUE);
            // The merchant id comes from the string resource mid, not from any field here.
            params.put(MERCHANT_ID_FIELD, BaseAndroidApp.getAppContext().getResources().getString(R.string.mid));
            params.put(PRINTED_CARD_NUMBER_FIELD, AppUtil.getPrintedNumber());
        }else{
            // Without a printed number the API key is still sent, and the other four parameters
            // are sent with empty values rather than left out. The map then holds
            // {key=APP_API_KEY, access_token="", provider="", merchant_id="",
            // printed_card_number=""}.
            params.put(API_KEY_FIELD, APP_API_KEY);
            params.put(ACCESS_TOKEN, "");
            params.put(PROVIDER_FIELD,"");
            params.put(MERCHANT_ID_FIELD,"");
            params.put(PRINTED_CARD_NUMBER_FIELD,"");
        }

        return params;
    }

    /**
     * Returns the base URL that the last getApiProvider() call chose, or "" if it has not run yet.
     */
    public static String getRestUrl() {
        return APP_ORDER_TAKEOUT_BASE_URL;
    }


    /**
     * Returns "v1.1" for the default provider, "v1" for OpenDining and "" for MM. Before
     * getApiProvider() runs it also returns "".
     */
    public static String getRestVersion() {
        return APP_REST_VERSION;
    }




}
