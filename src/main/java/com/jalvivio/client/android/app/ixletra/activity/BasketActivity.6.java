/*
 * Shows the customer's basket, sends the network calls that change it, and routes the user on to
 * checkout. onResume picks one of three sources: the OpenDining flow through loadOpenDiningBasket,
 * the OlO flow that fetches the basket by id, or a basket stored on the device. Each request goes
 * out through apiService, and its reply comes back to onResponse under a string tag. When the
 * session holds a card number, OpenDining calls first fetch an authorization grant.
 * pendingRequestTag records which call to replay once the grant arrives, so it must be set before
 * makeRequestAuthorizationGrant is sent.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.GroupJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Group;
import com.jalvivio.client.android.app.ixletra.api.model.Item;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import app.util.TextHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing NetworkListener is what lets apiService deliver replies to onResponse;
 * AlcoholAlertCall lets other code reveal the alcohol notice.
 */
public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall {
    /**
     * Intent extra keys written by the start overloads and read back in onResume.
     */
    public static final String REWARD_LABEL_KEY = "rewardLable";
    public static final String REWARD_REFERENCE_KEY = "rewardReference";
    public static final String SHOWERROR = "showError";
    public static final String FROMMENU = "fromMenu";
    /**
     * Numeric ids for each request. onResponse maps the incoming string tag onto one of these, and
     * the second switch dispatches on it, so every value must stay distinct.
     */
    private final int GET_REFRESH_TOKEN_TAG = 0;
    private final int GET_AUTH_GRANT_TAG = 1;
    private final int GET_BASKET_LIST_TAG = 2;
    private final int GET_REWARDS_LIST_TAG = 3;
    private final int DELETE_SELECTED_REWARDS_TAG = 4;
    private final int PUT_APPLY_REWARDS_TAG = 5;
    private final int DELETE_ORDER_DELIVERY_TIME_ASAP_TAG = 6;
    private final int PUT_ORDER_DELIVERY_TIME_WANTED_TAG = 7;
    private final int PUT_APPLY_COUPON_TAG = 8;
    private final int DELETE_BASKET_ITEM_TAG = 9;
    private final int DELETE_COUPON_TAG = 10;
    private final int GET_SUGGEST_LIST_TAG = 11;
    private final int BASKET_VALIDATE_TAG = 12;
    private final int PUT_ADD_DELIVERY_MODE_TAG = 13;
    private final int ADD_TIP_TAG = 14;
    private final int GET_MENU = 15;
    private final int DELETE_OD_ORDER_ITEM_TAG = 16;
    private final int POST_ORDERS_LIST_TAG = 17;
    private final int ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG = 18;
    private final int REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG = 19;
    private final int POST_UPDATE_ORDER_TAG = 20;
    private final int POST_OD_RESET_GIFT_CARD_TAG = 21;
    /**
     * Static, so shared by every instance. isMMEnabled selects the stored catering basket, and
     * isODEnabled selects the OpenDining flow in onResume, removeItemAt and updateDeliveryMode.
     */
    public static boolean isMMEnabled;
    public static boolean isODEnabled;
    public LinearLayout emptyBasketLayout;
    public TextView alcoholAlertText;
    public Store store;
    public TextView headerText;
    public boolean fromMenu;
    public PreferencesManager preferencesManager;
    public ApiService apiService;
    /**
     * orderDate, appliedCode and buttonLabel become the last three arguments of
     * makeOrderTypeUpdateOD when a non-dine-in order-type update is replayed after a grant.
     */
    public String orderDate;
    public CreateBasket createBasket;
    public String appliedCode;
    public String buttonLabel;
    public String confirmMessage;
    /**
     * Decides which argument set the grant replay of post_update_order_tag uses;
     * updateDeliveryMode sets it to true before asking for a grant.
     */
    public boolean dineInMode;
    public RelativeLayout contentLayout;
    public FrameLayout basketContainer;
    public RelativeLayout headerLayout;
    public ImageView alertIcon;
    public TextView emptyMessageText;
    public ImageView deliveryIcon;
    /**
     * Set to true after a coupon reply and to false after a removal reply, then passed on to
     * VehicleInfoActivity or PaymentOptionActivity.
     */
    public boolean hasCouponDiscount;
    public LinearLayout bottomLayout;
    public TextView detailsText;
    public EditText couponEditText;
    public String rewardLable;
    public String rewardReference;
    /**
     * When both exitRequested and isCustomDialogEnabled are set, several replies dismiss
     * alertDialog instead of calling hideProgress.
     */
    public boolean exitRequested;
    public Dialog alertDialog;
    public LinearLayout billingAddressLayout;
    public boolean isCustomDialogEnabled;
    /**
     * Compared with the stored mayWeSuggestEnabledStore value during validation; while it is
     * empty, the suggestion fetch is skipped.
     */
    public String storeId = "";
    public String basketId;
    public boolean confirmed;
    public int filterIndex;
    public boolean alcoholAlertShown;
    public boolean isAlcoholAlertShown;
    public String cateringItemRequest;
    public boolean expressCheckout;
    public boolean isMenuPending;
    public boolean hasMultipleOrderTypes;
    /**
     * Holds the OpenDining request tag waiting on a fresh authorization grant. An empty or
     * unrecognised value means the grant reply replays nothing.
     */
    public String pendingRequestTag;

    /**
     * Starts basketId, cateringItemRequest and pendingRequestTag as empty strings rather than
     * null, so their string methods can be called before onResume assigns them.
     */
    public BasketActivity() {
        new ArrayList<>();
        new ArrayList<>();
        basketId = "";
        confirmed = true;
        filterIndex = 0;
        alcoholAlertShown = true;
        isAlcoholAlertShown = false;
        cateringItemRequest = "";
        expressCheckout = false;
        isMenuPending = false;
        hasMultipleOrderTypes = false;
        pendingRequestTag = "";
    }

    /**
     * Opens the basket with a reward reference and label. FLAG_ACTIVITY_CLEAR_TOP removes any
     * activities above an existing basket screen instead of stacking another copy.
     */
    public static void start(Context context, int rewardTag, String rewardsLable) {
        Intent starter = new Intent(context, BasketActivity.class);
        starter.putExtra(BasketActivity.REWARD_REFERENCE_KEY, rewardTag);
        starter.putExtra(BasketActivity.REWARD_LABEL_KEY, rewardsLable);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Opens the basket with an error payload. onResume parses it as JSON and toasts its "message"
     * field, and ignores it silently if it does not parse.
     */
    public static void start(Context context, String showError) {
        Intent starter = new Intent(context, BasketActivity.class);
        starter.putExtra(BasketActivity.SHOWERROR, showError);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Opens the basket with the boolean stored under "IsItemQuantityScreen".
     */
    public static void start(Context context, boolean startScreenFlag) {
        Intent starter = new Intent(context, BasketActivity.class);
        starter.putExtra("IsItemQuantityScreen", startScreenFlag);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Shows the progress indicator only; it sends no request.
     */
    public static void reloadBasket(BasketActivity basketActivity) {
        basketActivity.showProgress();
    }

    /**
     * Receives every apiService reply. A tag that matches no case leaves requestTag at -1, so
     * neither switch does anything. For example, "delete_coupon_tag" maps to 10, which clears
     * hasCouponDiscount and then calls handleCouponResponse.
     */
    @Override
    public <T> void onResponse(T result, String tag) {
        String message = "Success response for" + tag;
        result.toString();
        int requestTag = -1;
        // String switch matching is exact and case-sensitive, unlike the pendingRequestTag checks
        // below, which use equalsIgnoreCase.
        switch (tag) {
            case "get_refresh_token_tag":
                requestTag = GET_REFRESH_TOKEN_TAG;
                break;
            case "get_auth_grant_tag":
                requestTag = GET_AUTH_GRANT_TAG;
                break;
            case "get_basket_list_tag":
                requestTag = GET_BASKET_LIST_TAG;
                break;
            case "get_rewards_list_tag":
                requestTag = GET_REWARDS_LIST_TAG;
                break;
            case "delete_selected_rewards_tag":
                requestTag = DELETE_SELECTED_REWARDS_TAG;
                break;
            case "put_apply_rewards_tag":
                requestTag = PUT_APPLY_REWARDS_TAG;
                break;
            case "delete_order_delivery_time_asap_tag":
                requestTag = DELETE_ORDER_DELIVERY_TIME_ASAP_TAG;
                break;
            case "put_order_delivery_time_wanted_tag":
                requestTag = PUT_ORDER_DELIVERY_TIME_WANTED_TAG;
                break;
            case "put_apply_coupon_tag":
                requestTag = PUT_APPLY_COUPON_TAG;
                break;
            case "delete_basket_item_tag":
                requestTag = DELETE_BASKET_ITEM_TAG;
                break;
            case "delete_coupon_tag":
                requestTag = DELETE_COUPON_TAG;
                break;
            case "get_suggest_list_tag":
                requestTag = GET_SUGGEST_LIST_TAG;
                break;
            case "basket_validate_tag":
                requestTag = BASKET_VALIDATE_TAG;
                break;
            case "put_add_delivery_mode_tag":
                requestTag = PUT_ADD_DELIVERY_MODE_TAG;
                break;
            case "add_tip_tag":
                requestTag = ADD_TIP_TAG;
                break;
            case "get_menu":
                requestTag = GET_MENU;
                break;
            case "delete_od_order_item_tag":
                requestTag = DELETE_OD_ORDER_ITEM_TAG;
                break;
            case "post_orders_list_tag":
                requestTag = POST_ORDERS_LIST_TAG;
                break;
            case "add_coupons_to_order_open_dining_tag":
                requestTag = ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG;
                break;
            case "remove_coupons_from_order_open_dining_tag":
                requestTag = REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG;
                break;
            case "post_update_order_tag":
                requestTag = POST_UPDATE_ORDER_TAG;
                break;
            case "post_od_reset_gift_card_tag":
                requestTag = POST_OD_RESET_GIFT_CARD_TAG;
                break;
            default:
                break;
        }

        switch (requestTag) {
            // Saves the grant under saveODAccessToken before replaying. If the body is not JSON,
            // nothing is saved but the replay below still runs.
            case GET_AUTH_GRANT_TAG:
                try {
                    final JSONObject obj = new JSONObject(result.toString());
                    preferencesManager.setStringValue("saveODAccessToken", obj.getString("authorizationGrant"));
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

                // Replay the request that was waiting for the authorization grant
                if (pendingRequestTag.equalsIgnoreCase("post_orders_list_tag")) {
                    // Replays as an OpenDining basket fetch, the same call loadOpenDiningBasket
                    // makes when no grant is needed.
                    apiService.makeBasketListRequestOD(getBasketId());
                } else if (pendingRequestTag.equalsIgnoreCase("post_update_order_tag")) {
                    // Dine-in sends the saved orderTypeValue with three empty strings; otherwise
                    // it sends the orderDate, appliedCode and buttonLabel fields.
                    if (dineInMode) {
                        apiService.makeOrderTypeUpdateOD(getBasketId(), preferencesManager.getStringValue("orderTypeValue"), "", "", "");
                    } else
                        apiService.makeOrderTypeUpdateOD(getBasketId(), "", orderDate, appliedCode, buttonLabel);
                } else if (pendingRequestTag.equalsIgnoreCase("add_coupons_to_order_open_dining_tag")) {
                    // Reads the coupon code from couponEditText at replay time, so whatever the
                    // field holds when the grant arrives is what gets sent.
                    apiService.addCouponToOpenDiningOrder(getBasketId(), couponEditText.getText().toString());
                } else if (pendingRequestTag.equalsIgnoreCase("delete_od_order_item_tag")) {
                    apiService.makeDeleteItemOpenDining(getBasketId(),confirmMessage);
                } else if (pendingRequestTag.equalsIgnoreCase("basket_validate_tag")) {
                    apiService.makeValidateBasketOpenDining(getBasketId());
                } else if (pendingRequestTag.equalsIgnoreCase("add_tip_tag")) {
                    try {
                        // The tip replay always sends an amount of "0.0" and uses the BasketID
                        // preference rather than getBasketId().
                        apiService.makeAddTipRequest(preferencesManager.getStringValue("BasketID"), new JSONObject().put("amount", "0.0"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }  else if (pendingRequestTag.equalsIgnoreCase("post_od_reset_gift_card_tag")) {
                    apiService.makeResetGiftCardOpenDining(getBasketId());
                }
                break;
            // Refresh reply: fills the token info, then asks for a grant with the new access
            // token. The chain is therefore refresh, then grant, then a replay of
            // pendingRequestTag.
            case GET_REFRESH_TOKEN_TAG:
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(result.toString()));
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                break;
            // The OlO basket fetch and the OpenDining order post share one handler, so both flows
            // render through handleBasketLoaded.
            case GET_BASKET_LIST_TAG:
            case POST_ORDERS_LIST_TAG:
                handleBasketLoaded(result.toString(), false);
                break;
            case DELETE_BASKET_ITEM_TAG:
            case DELETE_OD_ORDER_ITEM_TAG:
                handleDeleteBasketItemResponse(result.toString(), false);
                break;
            // Always caches the raw menu under menu_response; isMenuPending then decides whether
            // to continue to the next screen or render the menu here.
            case GET_MENU:
                 preferencesManager.setStringValue("menu_response", result.toString());
                 if (isMenuPending) {
                     continueToNextScreen();
                 } else
                     handleGetMenuResponse(result.toString(),false);
                break;
            case GET_REWARDS_LIST_TAG:
                handleGetRewardsResponse(result.toString(), false);
                break;
            case DELETE_SELECTED_REWARDS_TAG:
                storeBasket(result.toString(), false);
                break;
            case PUT_APPLY_REWARDS_TAG:
                setBasket(result.toString(), false);
                break;
            case DELETE_ORDER_DELIVERY_TIME_ASAP_TAG:
                refreshBasket(result.toString(), false);
                break;
            case PUT_ORDER_DELIVERY_TIME_WANTED_TAG:
                handleDeliveryTimeWantedResponse(result.toString(), false);
                break;
            // The OlO and OpenDining coupon replies share a handler; the flag records that a
            // discount is now on the basket.
            case PUT_APPLY_COUPON_TAG:
            case ADD_COUPONS_TO_ORDER_OPEN_DINING_TAG:
                hasCouponDiscount = true;
                applyBasketResponse(result.toString(), false);
                break;
            case DELETE_COUPON_TAG:
            case REMOVE_COUPONS_FROM_ORDER_OPEN_DINING_TAG:
                hasCouponDiscount = false;
                handleCouponResponse(result.toString(), false);
                break;
            // Flattens the items of every group into one list and then navigates to checkout. An
            // empty body skips navigation entirely. Valid JSON with no groups navigates with an
            // empty list. A parse failure returns without navigating.
            case GET_SUGGEST_LIST_TAG:
                if (isCustomDialogEnabled && exitRequested) {
                    alertDialog.dismiss();
                } else {
                    hideProgress();
                }

                ArrayList<Item> items = new ArrayList<>();
                if (!TextUtils.isEmpty(result.toString())) {
                    try {
                        final JSONObject object = null != result ? new JSONObject(result.toString()) : null;
                        final List<Group> groups = GroupJSON.fromJSON(object);
                        if (null == groups || groups.isEmpty()) {

                        } else {
                            for (final Group group : groups) {
                                for (Item item : group.getGroupItems()) {
                                    items.add(item);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    navigateToCheckout(items);
                }

                break;
            // Validation reply. OpenDining hands the raw body to handleValidation; otherwise a
            // null "message" means the basket passed.
            case BASKET_VALIDATE_TAG:
                if (isCustomDialogEnabled && exitRequested) {
                    alertDialog.dismiss();
                } else {
                    hideProgress();
                }
                String orderData = result.toString();
                try {
                    JSONObject object = new JSONObject(orderData);
                 if (isODEnabled)
                     handleValidation(orderData);
                 else {
                        if (object.isNull("message")) {
                            preferencesManager.setStringValue("multiplePaymentDetails", "");
                            // The boolean resource is turned into a string here and parsed back
                            // below with Boolean.parseBoolean.
                            String mayWeSuggestEnabled = getResources().getBoolean(R.bool.basket_is_may_we_suggest_enable) + "";
                            String mayWeSuggestEnabledStore = preferencesManager.getStringValue("mayWeSuggestEnabledStore");
                            String vehicleInfo = " basket total: " + createBasket.getTotal();

                            if (Utils.isNetworkAvailable(this)) {
                                Utils.saveBasketCoupon(createBasket.getCouponDiscount());
                                // Suggestions come first when the feature is on and storeId is
                                // non-empty and differs from the stored store. Example: storeId
                                // "12" with a stored "12" skips suggestions. Otherwise a elvetro
                                // basket goes to vehicle info, and anything else goes to payment.
                                if (Boolean.parseBoolean(mayWeSuggestEnabled)
                                        && !TextUtils.isEmpty(storeId)
                                        && !storeId.equalsIgnoreCase(mayWeSuggestEnabledStore)) {
                                    if (Utils.isNetworkAvailable(this)) {
                                        showProgress();
                                        apiService.getMayBeSuggestItems(ApiBase.APP_API_KEY, getBasketId());
                                    } else {
                                        Utils.showInternetConnectionAlertMsg(this);
                                    }
                                } else if (createBasket.getDeliveryMode().equalsIgnoreCase("elvetro")) {
                                    VehicleInfoActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
                                } else {
                                    PaymentOptionActivity.start(this, basketId, hasCouponDiscount, createBasket, store);
                                }

                            } else {
                                Utils.showInternetConnectionAlertMsg(this);
                            }
                        } else {
                            // A present message is shown on its own only when "code" is 200; any
                            // other code, including an absent one that optInt reads as 0, shows
                            // the whole JSON.
                            int code = object.optInt("code");

                            String errormsg = code == 200 && !object.isNull("message") ? (String) object.optString("message")
                                    : object.toString();
                            Utils.showToastMessage(BasketActivity.this, errormsg);
                        }
                    }
                } catch (JSONException e) {
                    // When the body is not JSON, the raw text is shown to the user as-is.
                    e.printStackTrace();
                    Utils.showToastMessage(BasketActivity.this, orderData);
                }

                break;
            // The delivery-mode reply goes to handleFirstBasket after the dialog or progress
            // indicator is cleared.
            case PUT_ADD_DELIVERY_MODE_TAG:
                if (isCustomDialogEnabled && exitRequested) {
                    alertDialog.dismiss();
                } else {
                    hideProgress();
                }
                handleFirstBasket(result.toString(), false);
                break;
            // Both branches reload the basket from the tip reply; they differ only in how the busy
            // indicator is cleared.
            case ADD_TIP_TAG:
                if (isCustomDialogEnabled && exitRequested) {
                    alertDialog.dismiss();
                    handleBasketLoaded(result.toString(), false);
                } else {
                    hideProgress();
                    handleBasketLoaded(result.toString(), false);
                }
                break;
            // After an order-type update, switches the provider to OPENDINING and reloads the
            // basket, going through a grant first when a card number exists. This matches
            // loadOpenDiningBasket but has no network check and shows no progress.
            case POST_UPDATE_ORDER_TAG:
                hideProgress();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    pendingRequestTag = "post_orders_list_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                } else {
                    apiService.makeBasketListRequestOD(getBasketId());
                }

                break;
            // Gift card reset: clears the saved gift balance locally.
            case POST_OD_RESET_GIFT_CARD_TAG:
                Utils.saveGiftBalance("");
                hideProgress();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isMMEnabled && TextUtils.isEmpty(getBasketId())) {
            basketContainer.setVisibility(View.GONE);
            Utils.showOrderProgressBar(this, bottomLayout, "");
            emptyBasketLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            basketContainer.setVisibility(View.VISIBLE);
            emptyBasketLayout.setVisibility(View.GONE);
        }
        // The store name falls back to an empty string, so an earlier store name is never left
        // showing.
        store = getStoreObject();
        if (store != null)
            detailsText.setText(!TextUtils.isEmpty(store.getName()) ? store.getName() : "");
        Intent intent = getIntent();
        if (intent != null) {
            rewardLable = intent.getStringExtra(BasketActivity.REWARD_LABEL_KEY);
            rewardReference = intent.getStringExtra(BasketActivity.REWARD_REFERENCE_KEY);
            String errorMessage = intent.getStringExtra(BasketActivity.SHOWERROR);
            if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
                try {
                    JSONObject jsonObject = new JSONObject(errorMessage);
                    Toast.makeText(BasketActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Note that fromMenu is read without the null check applied to the intent above.
        fromMenu = getIntent().getBooleanExtra(FROMMENU, false);
        // The OpenDining flow reloads from the server on every resume through
        // loadOpenDiningBasket, which handles the grant step.
        if(isODEnabled) {
            basketId = getBasketId();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider( ApiProvider.Provider.OPENDINING );
            loadOpenDiningBasket();
        }
        else {
            ApiProvider.getInstance();
            // The OlO fetch runs only outside catering mode and with a non-empty basket id; with
            // no network it only shows a toast.
            if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO && !isMMEnabled) {
                basketId = getBasketId();
                if (basketId != null && basketId.length() > 0) {
                    if (Utils.isNetworkAvailable(this)) {
                        showProgress();

                        apiService.makeBasketListRequest(basketId);
                    } else {
                        TextHelper.showToast(this, R.string.no_internet_text, getApplicationContext(), Toast.LENGTH_SHORT);
                    }
                }

            } else {
                // Otherwise shows the basket stored on the device. A missing basket or an empty
                // product list shows the empty state and clears last_search_location.
                createBasket = Utils.retriveMnCreateBasket();
                if (createBasket == null || createBasket.getProducts() == null || createBasket.getProducts().size() <= 0) {
                    basketContainer.setVisibility(View.GONE);
                    emptyBasketLayout.setVisibility(View.VISIBLE);
                    preferencesManager.setStringValue("last_search_location", "");
                } else {
                    displayBasket(createBasket);
                    loadAdapter(createBasket.getProducts());
                }
            }
        }
        // Runs on every path except the early return at the top.
        saveIsBasketScreen(false);
    }

    /**
     * Limits the picker to the range from now to one year ahead, then restyles its day, month and
     * year spinners by reflection on private fields. The limits are set before the try block, so
     * they still apply if styling fails. On API 21 and below the minimum is set 1000 ms before
     * now. Any exception stops styling at that spinner and is ignored.
     */
    public void setFontForDatePicker(Activity activity, DatePicker dp) {

        if (Build.VERSION.SDK_INT > 21) {
            dp.setMinDate(System.currentTimeMillis());
        } else {
            dp.setMinDate(System.currentTimeMillis() - (1000));
        }
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 1);
        dp.setMaxDate(cal.getTimeInMillis());

        try {
            Field mDelegateField = dp.getClass().getDeclaredField("mDelegate");
            mDelegateField.setAccessible(true);
            Object mDelegate = mDelegateField.get(dp);
            this.applySpinnerStyle(activity,mDelegate, mDelegate.getClass().getDeclaredField("mDaySpinner"));
            this.applySpinnerStyle(activity,mDelegate, mDelegate.getClass().getDeclaredField("mMonthSpinner"));
            this.applySpinnerStyle(activity,mDelegate, mDelegate.getClass().getDeclaredField("mYearSpinner"));

        } catch (SecurityException e) {
            e.getMessage();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        } catch (IllegalAccessException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void applySpinnerStyle(Activity activity, Object mDelegate, Field spinnerField) throws Exception
    {
        spinnerField.setAccessible(true);

        // The spinner held by the picker's delegate
        Object daySpinner = spinnerField.get(mDelegate);

        ((View) daySpinner).setVisibility(View.VISIBLE);
        ((View) daySpinner).setPadding(-2,0,-2,0);

        // The field lookups use this view's class, while the values are read from the spinner
        // passed in, so the two must share those field declarations.
        ViewGroup day = ((ViewGroup) activity.findViewById( Resources.getSystem().getIdentifier("month", "id", "android")));
        Field DayinputText1= day.getClass().getDeclaredField("mInputText");
        DayinputText1.setAccessible(true);
        Object DayinputTextObj= DayinputText1.get(((Object) daySpinner));
        Field paint4=day.getClass().getDeclaredField("mSelectorWheelPaint");
        paint4.setAccessible(true);
        Paint wheelPaint = (Paint) paint4.get(((Object) daySpinner));
        wheelPaint.setColor(getResources().getColor(R.color.high_contrast_color));

        ((TextView) DayinputTextObj).setTextColor(getResources().getColor(R.color.high_contrast_color));
    }



    /**
     * Same restyling for the hour, minute and AM/PM spinners. They share one try block, so a
     * failure on one spinner leaves the later ones unstyled.
     */
    public void setFontForTimePicker(Activity activity,TimePicker datePicker) {

        try {
            Field mDelegate1 = datePicker.getClass().getDeclaredField("mDelegate");
            mDelegate1.setAccessible(true);

            Object daySpinner1 = mDelegate1.get(datePicker);

            Field spinnerField1 = daySpinner1.getClass().getDeclaredField("mHourSpinner");
            this.applySpinnerStyle(activity,daySpinner1, spinnerField1);

            Field spinnerField11 = daySpinner1.getClass().getDeclaredField("mMinuteSpinner");
            this.applySpinnerStyle(activity,daySpinner1,spinnerField11);

            Field spinnerField12 = daySpinner1.getClass().getDeclaredField("mAmPmSpinner");
            this.applySpinnerStyle(activity,daySpinner1,spinnerField12);

        } catch (SecurityException e) {
            e.toString();
        } catch (IllegalArgumentException e) {
            e.toString();
        } catch (IllegalAccessException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }


    }

    @Override
    public void ShowAlcoholAlert() {
        alcoholAlertText.setVisibility(View.VISIBLE);
    }

    /**
     * With a card number, sets pendingRequestTag and requests a grant. The reply path is then
     * GET_AUTH_GRANT_TAG, makeBasketListRequestOD, POST_ORDERS_LIST_TAG and finally
     * handleBasketLoaded. Without a network it shows an alert and no progress indicator.
     */
    public final void loadOpenDiningBasket() {
        if (Utils.isNetworkAvailable(this)) {
            showProgress();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                pendingRequestTag = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
            } else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * Catering mode edits the stored catering request: it removes "items"[position] and sends the
     * whole edited JSON, keeping a copy in cateringItemRequest. If that JSON fails to parse, no
     * progress is shown and nothing is sent. Otherwise position indexes createBasket's products to
     * find the item id to delete.
     */
    public final void removeItemAt(int position) {
        if (Utils.isNetworkAvailable(this)) {
            if (isMMEnabled) {
                String aCateringItemRequestStr = preferencesManager.getStringValue("catering_item_request");
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(aCateringItemRequestStr);
                    JSONArray itemsArray = jsonObject.getJSONArray("items");
                    itemsArray.remove(position);
                    showProgress();
                    cateringItemRequest = jsonObject.toString();
                    apiService.makeDeleteItemFromBasketRequest(getBasketId(), jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            else {
                showProgress();
                long aBasketItemID = createBasket.getProducts().get(position).getId();
                apiService.makeItemDeleteRequest(basketId , aBasketItemID);
            }
        }
        else {
            TextHelper.showToast(this, R.string.no_internet_text, getApplicationContext(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * OpenDining ignores the argument and sends the saved orderTypeValue, going through a grant
     * first when a card number exists. Other providers send the argument as the "deliverymode"
     * parameter.
     */
    public final void updateDeliveryMode(String string) {
        boolean isNetworkAvailable = Utils.isNetworkAvailable(this);
        if (isNetworkAvailable) {

            showProgress();
            if (isODEnabled) {
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    dineInMode = true;
                    pendingRequestTag = "post_update_order_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                } else
                    apiService.makeOrderTypeUpdateOD(getBasketId(), preferencesManager.getStringValue("orderTypeValue"), "", "", "");
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("deliverymode", string);
                // Parameters must be set on apiService before the request call that uses them.
                apiService.setParams(params);
                apiService.makeAddDeliveryModeRequest(basketId);
            }


        } else {
            //show no internet available msg
            Context context = getApplicationContext();
            TextHelper.showToast(this, R.string.no_internet_text, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Only the OK button dismisses the dialog; clicks with any other id leave it open.
     */
    public final void showAlertDialog(String title, String message) {
        CustomDialogModal.newInstance(this, title, message, getString(R.string.ok), CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
            @Override
            public void onClick(int which, Dialog dialog, String mMessage) {
                if (which == R.id.okButton) {
                    dialog.dismiss();
                }
            }
        });
    }

}
