/*
 * Shows one store's details and leads from them to calling, directions, check-in, pay-by-mobile,
 * favorites and ordering. onCreate reads resource flags, binds the views, takes the Store from the
 * intent extras, fills in the name, address and weekly hours, sizes the views from saved screen
 * dimensions, and then calls functionality() to build the action list. Requests go through
 * ApiService after the global ApiProvider is set, and replies come back to onResponse or onError
 * keyed by a string tag. Check-in, store lookup and open-check calls run in AsyncTasks over
 * AppUtil.sPxAPI, and their results are shared through static fields and PreferencesManager keys.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.CheckWithRewards;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.app.activity.PBMOpenCheckActivity;
import com.jalvivio.client.android.app.activity.QrCheckinDesign1;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.StoreInfoActionAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.api.json.FavoritesJSON;
import com.jalvivio.client.android.app.ixletra.api.json.OrderServiceSelectionJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.Favorites;
import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceType;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.ixletra.api.Restaurant;
import com.jalvivio.client.android.app.ixletra.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.ixletra.listeners.PBMStoreDetailsListener;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.database.ShortCardNum;
import com.jalvivio.client.android.json.CheckWithRewardsJSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity displays the details of the store selected by user and gives him various screen navigation access.
 */
public class StoreInfoActivity extends BaseActivity implements View.OnClickListener, NetworkListener,PBMStoreDetailsListener {

    /**
     * Preference key under which CheckInTask saves the checked-in store's code after a successful
     * check-in.
     */
    public static final String CHECKED_STORE_CODE = "CheckedStoreCode";
    /**
     * Intent extra key for the bottom-sheet flag. start() writes it, and onCreate reads it and
     * falls back to the side-drawer flag when it is false.
     */
    public static final String IS_BOTTOM_SHEET_APPLIED = "isBottomsheetApplied";
    /**
     * Intent extra key for the side-drawer location flag. The flag is passed on to
     * LocationInfoActivity and kept for restartWithStoreId.
     */
    public static final String IS_SIDE_DRAWER_LOACTION_ENABLE = "isSideDrawerLocationEnable";
    /**
     * Slot in restaurantsJson where getByRefResponse puts an MM reply. OLO_RESTAURANT_OBJECT below
     * has no initializer, so the OlO reply goes to slot 0. JSONArray.put(index, value) pads
     * missing slots with null, so an MM-only reply leaves restaurantsJson as [null, {...}], with
     * length 2.
     */
    public static int MM_RESTAURANT_OBJECT = 1;
    public static int OLO_RESTAURANT_OBJECT;
    /**
     * Intent extra key for the serialized Store. onCreate reads it, and openMenuScreen,
     * openOrderServiceScreen and makeSelectedStoreRequest pass it on to the screens they start.
     */
    public static final String STORE = "store";
    /**
     * Intent extra key for a store or vendor id. It is read into storeIdExtra, is used as a
     * fallback for vendorId, and is written when MenuActivity or the catering screen is launched.
     */
    public static final String STORE_ID = "storeId";
    /**
     * These are static so that code holding no activity reference, such as the timer in
     * applyTimer, can reach them. initialiseXmlComponents reassigns both on every onCreate, so
     * they point at the views of the newest instance.
     */
    public static LinearLayout checkInCodeContainerLinearLayout, storeInfoParentLinearLayout;
    /**
     * Static guard against starting a second check-in while one is pending. It is set before
     * CheckInTask runs. It is cleared when the task cancels itself offline, when a result dialog
     * button is tapped, and right after the pay-by-mobile popup is shown.
     */
    public static boolean isClicked;
    /**
     * The initializer reads instance inside its own declaration, so the field starts as null;
     * onCreate assigns the live activity.
     */
    public static StoreInfoActivity instance = getInstance();

    /**
     * Elapsed-realtime stamp of the last accepted order tap, used for the two-second debounce in
     * the action list.
     */
    public long lastClickTime = 0L;
    /**
     * Store taken from the STORE extra. The hours, address, marker, check-in, pay-by-mobile and
     * ordering paths all read it.
     */
    public Store store;
    /**
     * vendorId is resolved in onCreate when extras exist. The vendorid extra comes first, then the
     * StoreId preference overwrites it, and an empty preference falls back to the STORE_ID extra.
     * storeIdExtra is read in functionality() and is used by startOrder when vendorId is empty.
     */
    public String storeIdExtra, homeFeature, vendorId;
    /**
     * These default to empty strings, so the header and address views show blank text when no
     * store arrives in the extras.
     */
    public String storeName = "", storeAddressLine = "", storeCityCountry = "", storePhone = "";
    /**
     * Rebuilt from each favorites reply. It decides whether the favorite icon is switched on.
     */
    public List<Favorites> favoritesList;
    /**
     * Filled from typed-array resources in functionality(). Positions reported by the RecyclerView
     * touch listener index into this list.
     */
    public List<StoreInfoActionInfo> actionInfoList;
    public RelativeLayout slideMenuLayout;
    public FrameLayout detailLayout;
    public ImageView menuBackgroundImageView, favoriteImageView, callImageView, orderNowImageView, directionsImageView, checkInImageView, slideMenuImageView, slideMenuHomeImageView;
    public CardView detailContainerCardView;
    public TextView storeTypeTextView, storeNameTextView, callTextView, orderNowTextView, directionsTextView, checkInTextView, descriptionTextView, openHoursTextView,
            sundayStartTimeTextView, sundayEndTimeTextView, mondayStartTimeTextView, mondayEndTimeTextView, tuesdayStartTimeTextView, tuesdayEndTimeTextView, wednesdayStartTimeTextView, wednesdayEndTimeTextView,
            thursdayStartTimeTextView, thursdayEndTimeTextView, fridayStartTimeTextView, fridayEndTimeTextView, saturdayStartTimeTextView, saturdayEndTimeTextView, mondayClosedTextView,
            tuesdayClosedTextView, wednesdayClosedTextView, thursdayClosedTextView, fridayClosedTextView, saturdayClosedTextView, sundayClosedTextView, mondayTextView, tuesdayTextView,
            wednesdayTextView, thursdayTextView, fridayTextView, saturdayTextView, sundayTextView, cityTextView, countryTextView, checkInCodeTextView, slideMenuTitleTextView, checkInCodeLabelTextView, shortCodeLabelTextView;
    public View sundayTimeDividerView, mondayTimeDividerView, tuesdayTimeDividerView, wednesdayTimeDividerView, thursdayTimeDividerView, fridayTimeDividerView, saturdayTimeDividerView;
    public LinearLayout sundayTimeMainLayout, mondayTimeMainLayout, tuesdayTimeMainLayout, wednesdayTimeMainLayout, thursdayTimeMainLayout, fridayTimeMainLayout, saturdayTimeMainLayout, sundayTimeLayout, mondayTimeLayout,
            tuesdayTimeLayout, wednesdayTimeLayout, thursdayTimeLayout, fridayTimeLayout, saturdayTimeLayout, firstHourListLayout, secondHourListLayout, sundayLayout, mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout, saturdayLayout, pbmLayout,
            checkInLinearLayout;
    public FrameLayout mapLayout;
    public RecyclerView actionsRecyclerView;
    /**
     * Assigned once the map fragment reports ready; setMarker draws on it.
     */
    public GoogleMap googleMap;
    /**
     * Source bitmap for the marker icon and its 75 by 75 pixel scaled copy, both kept as fields
     * once setMarker has run.
     */
    public Bitmap markerBitmap, scaledBitmap;
    public BitmapDrawable markerDrawable;

    /**
     * The screen dimensions come from the ScreenWidth and ScreenHeight preferences and feed every
     * size in applyLayoutParams and showCheckInDialog. dismissDelayMillis is a resource value in
     * seconds multiplied by 1000. orderOrStoreId comes from the order_or_store_id extra, defaults
     * to 0, and is passed to MenuActivity.start.
     */
    public int screenHeight, screenWidth, dismissDelayMillis, orderOrStoreId;
    /**
     * Expiration minus the current time, in milliseconds. CheckInTask sets it and hands it to the
     * timers, to the autoInterval preference and to the QR screen.
     */
    public long checkInDurationMillis;
    /**
     * isClickedStoreInfo comes from the extras and chooses, in the order action, between opening
     * the menu and creating an order. isDesign1Enabled reads the same resource flag as
     * isDesign1Mode.
     */
    public boolean isNavDrawerEnabled = false, isSignedIn = false, isClickedStoreInfo, isDesign1Enabled;
    /**
     * Created first in onCreate, because the screen size is read from it before anything else
     * runs.
     */
    public com.jalvivio.client.android.app.ixletra.helper.PreferencesManager preferencesManager;
    /**
     * Created in onCreate with this activity as the NetworkListener, so replies arrive in
     * onResponse and onError.
     */
    public ApiService apiService;
    /**
     * Loader created on demand. It is set back to null whenever it is dismissed, so the next show
     * builds a new dialog.
     */
    public ProgressDialog progressDialog;
    public Button payMobileButton;
    /**
     * Short check-in code taken from the stored ShortCardNum when the pay-by-mobile button is
     * pressed. OpenCheckRewardsTask sends it and passes it on to PBMOpenCheckActivity.
     */
    public String checkInCode;
    public CheckWithRewards checkWithRewards;
    /**
     * alertMessage holds the text for the pay-by-mobile popup. checkInCodeValue is the code passed
     * to that popup and to the QR screen, and it is null after a failed check-in.
     */
    public String alertMessage, checkInCodeValue;
    /**
     * Loader used in place of progressDialog when isDesign1Mode and isGifAvailable are both true;
     * onCreate creates it through AppUtil.createLoaderDialog.
     */
    public Dialog validSelectionDialog;
    public TextView pbmCheckinCodeTextView, pbmValidTextView;
    /**
     * isGifAvailable and isDesign1Mode together choose the loader style. isNativeOloEnabled and
     * isMonkeyMediaEnabled choose the ordering path in startOrder, fetchRestaurantStoreNumber and
     * getByRefResponse.
     */
    public boolean isGifAvailable, isDesign1Mode, isNativeOloEnabled = false, isMonkeyMediaEnabled = false;
    /**
     * Service types parsed from restaurantsJson by openOrderServiceScreen.
     */
    public List<OrderServiceType> orderServiceTypes = new ArrayList<>();
    /**
     * Restaurant replies collected with one slot per provider. fetchRestaurantStoreNumber resets
     * it to empty before it fetches, and getByRefResponse fills it.
     */
    public JSONArray restaurantsJson = new JSONArray();
    /**
     * Starts as true. An OlO reply in getByRefResponse turns it off, and a cached entry restores
     * its saved value. openOrderServiceScreen uses it to choose the catering screen.
     */
    public boolean isCateringEnabled = true;
    public boolean isOpenDiningEnabled = false;
    /**
     * Names the request to send once an auth grant succeeds. startOrder sets
     * create_open_dining_order before it asks for the grant.
     */
    public String pendingApiTag = "";
    /**
     * Allows one guest-token retry after a failed auth grant. It is reset on a successful grant
     * and after a second failure is reported.
     */
    private boolean isAuthGrantRetried = false;
    /**
     * Whole minutes until the check-in code expires, as text. It starts as a single space until a
     * reply is parsed. StoreDetailsTask sends whatever value it holds when its background work
     * runs.
     */
    public String checkInMinutes = " ";
    /**
     * Passed into restartWithStoreId, so a relaunch keeps the same flag.
     */
    public boolean isBottomSheetApplied;
    public boolean isSideDrawerLocationEnabled;

    /**
     * Gets instance of this activity's class.
     *
     * @return the last created instance of this activity.
     */
    public static StoreInfoActivity getInstance() {
        return instance;
    }

    /**
     * Static entry point that starts an order for the given activity. It first resolves a vendor
     * id and does nothing at all, not even showing the loader, when none is found. With an id, it
     * shows the loader and takes one of three paths. isMonkeyMediaEnabled hands off to
     * fetchRestaurantStoreNumber. isOpenDiningEnabled creates an empty order under the OPENDINING
     * provider, first getting an auth grant when a card number exists. Otherwise an OlO basket is
     * created, and the reply is handled in onResponse under post_create_basket_tag.
     */
    public static void startOrder(StoreInfoActivity context) {
        // Fallback chain: a non-empty vendorId is kept; otherwise storeIdExtra is used; otherwise
        // the id of getRestaurantObject(); otherwise an empty string. For example, an empty
        // vendorId with storeIdExtra 123 gives 123.
        context.vendorId = TextUtils.isEmpty(context.vendorId) ?
                (TextUtils.isEmpty(context.storeIdExtra) ? (context.getRestaurantObject() != null ? context.getRestaurantObject().getId() : "") : context.storeIdExtra)
                : context.vendorId;
        if (!TextUtils.isEmpty(context.vendorId)) {
            context.showProgressDialog();
            ApiProvider.getInstance();
            // This path passes the current store on; fetchRestaurantStoreNumber dismisses the
            // loader shown above on its offline and no-fetch branches.
            if (context.isMonkeyMediaEnabled) {
                context.fetchRestaurantStoreNumber(context.store);
            } else if(context.isOpenDiningEnabled) {
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    // Marks the order to create once the grant reply reaches onResponse under
                    // get_auth_grant_tag. That handler repeats the delivery-address choice made in
                    // the else branch below.
                    context.pendingApiTag = "create_open_dining_order";
                    // The grant request uses the access token held by AppUtil.sPxAPI and the saved
                    // email address. A failure goes to onError, which retries once with a guest
                    // token.
                    context.apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), context.preferencesManager.getStringValue("emailaddress"));
                } else {
                    // Delivery orders use the first saved delivery address. With no saved address,
                    // no request is sent and the progress dialog is dismissed.
                    if (context.preferencesManager.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                        List<ODAddress> odAddressList = context.preferencesManager.getListValueOD("DeliveryAddress");
                        if (odAddressList != null && odAddressList.size() > 0) {
                            context.apiService.createEmptyOrderInOpenDining(context.vendorId, context.preferencesManager.getStringValue("ODOrderType"), odAddressList.get(0).getAddress(), odAddressList.get(0).getAddress_line_2(), odAddressList.get(0).getZip());
                        } else {
                            context.dismissLoadingDialog();
                        }
                    } else {
                        // Non-delivery order types are sent with a blank address, second line and
                        // zip.
                        context.apiService.createEmptyOrderInOpenDining(context.vendorId, context.preferencesManager.getStringValue("ODOrderType"), "", "", "");
                    }
                }
            }else{
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                // The basket request is built inside the Runnable given to Utils.withAuthToken,
                // and it reads the token through Utils.getAuthToken when it runs.
                Utils.withAuthToken(context, new Runnable() {
                    @Override
                    public void run() {
                        context.apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, context.vendorId, Utils.getAuthToken(context));
                    }
                });
            }
        }
    }

    /**
     * Set font to UI elements
     */
    public final void applyFonts() {

        // When the is_letter_spacing_applied resource is true, the header title, the store name
        // and the store type are stretched horizontally by a factor of 1.2.
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2F);
            storeNameTextView.setTextScaleX(1.2F);
            storeTypeTextView.setTextScaleX(1.2F);
        }

        // Four font groups follow: headlines for the title and name, the primary font for the pay
        // button, the regular sub-headline font for labels, times and address, and the bold
        // sub-headline font for day names, closed labels and the check-in code.
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, storeNameTextView);

        Utils.convertTextViewFont(this, Utils.PRIMARY_FONT_TYPE,payMobileButton);

        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, storeTypeTextView, callTextView,
                orderNowTextView, directionsTextView, checkInTextView, descriptionTextView, openHoursTextView,sundayStartTimeTextView,sundayEndTimeTextView
        ,mondayStartTimeTextView,mondayEndTimeTextView,tuesdayStartTimeTextView,tuesdayEndTimeTextView,wednesdayStartTimeTextView,wednesdayEndTimeTextView,
                thursdayStartTimeTextView,thursdayEndTimeTextView,fridayStartTimeTextView,fridayEndTimeTextView,saturdayStartTimeTextView,saturdayEndTimeTextView,
                cityTextView,countryTextView,checkInCodeLabelTextView);

        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, sundayTextView,mondayTextView,tuesdayTextView,wednesdayTextView,thursdayTextView,fridayTextView,
                saturdayTextView,sundayClosedTextView,mondayClosedTextView,tuesdayClosedTextView,wednesdayClosedTextView
        ,thursdayClosedTextView,fridayClosedTextView,saturdayClosedTextView,checkInCodeTextView,shortCodeLabelTextView);
    }

    /**
     * Moves the saved basket, read from the BasketID preference, to another vendor under the OlO
     * provider. The body is a JSON object with a single vendorid field, for example
     * {"vendorid":"22"}. The basket id is read at call time, so a caller that clears BasketID
     * afterwards still sends the old id.
     */
    public final void transferBasket(String newVendorId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vendorid", newVendorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiProvider.getInstance();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        apiService.makeBasketTransferRequest(getBasketId(), jsonObject);
    }

    /**
     * Shows the loader. With isDesign1Mode and isGifAvailable it shows validSelectionDialog when
     * one exists. Otherwise it builds a ProgressDialog that the back key and outside taps cannot
     * cancel, or shows the existing one again. Any RuntimeException is printed and swallowed, so
     * callers carry on without a loader.
     */
    public final void showProgressDialog() {
        if (isDesign1Mode && isGifAvailable) {
            if (validSelectionDialog != null) {
                validSelectionDialog.show();
            }
        }
        else {
            try {
                if (progressDialog == null) {
                    progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }

            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes whichever loader showProgressDialog would use, and only if it is showing. The
     * ProgressDialog is set to null after dismissal, so a repeat call, or a call after
     * hideProgressDialog, does nothing.
     */
    public final void dismissLoadingDialog() {
        if (isDesign1Mode && isGifAvailable) {
            if (validSelectionDialog != null && validSelectionDialog.isShowing()) {
                validSelectionDialog.dismiss();
            }
        }
        else {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Starts a countdown over the check-in period that ticks about once a second. Each tick saves
     * PBMCheckinEnable as true and refreshes the pay-by-mobile button for the store. When time
     * runs out, the flags are cleared, the stored check-in code for the store is deleted, and the
     * code box is hidden if no code remains. For 900000 ms that is roughly 900 ticks over fifteen
     * minutes. A duration of zero or less finishes at once, because CountDownTimer then calls
     * onFinish straight away.
     */
    public void applyTimer(long checkInDurationMillis) {

        new CountDownTimer(checkInDurationMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppUtil.saveBoolToPrefs(StoreInfoActivity.this, "PBMCheckinEnable", true);
                Utils.enableDisablePBMButton(StoreInfoActivity.this, store);
            }

            @Override
            public void onFinish() {
                AppUtil.saveStringToPrefs(StoreInfoActivity.this,"IsOtherStoreCheckedIn","false");
                AppUtil.saveBoolToPrefs(StoreInfoActivity.this, "PBMCheckinEnable", false);
                Utils.enableDisablePBMButton(StoreInfoActivity.this, store);
                AppUtil.sPxAPI.getShortCardNumberForLocation(StoreInfoActivity.this, store.getCode());
                // The code is deleted only when the store has a non-empty code and a stored
                // check-in code exists for it.
                if (!TextUtils.isEmpty(store.getCode())) {
                    if (AppUtil.sPxAPI.getOneCheckinCode(StoreInfoActivity.this, store.getCode()) != null) {
                        AppUtil.sPxAPI.deleteCheckinCode(StoreInfoActivity.this, store.getCode());
                    }
                }

                JalvivioAPI sPxAPI = AppUtil.sPxAPI;
                if (sPxAPI == null) {
                    return;
                }

                // Hide the check-in code once no code is left for this location.
                try{
                    if(TextUtils.isEmpty(sPxAPI.getShortCardNumberForLocation(StoreInfoActivity.this, store.getCode()))){
                        checkInCodeContainerLinearLayout.setVisibility(View.GONE);
                    }
                }catch(IllegalArgumentException e){
                    // An IllegalArgumentException from the lookup is printed, and the box keeps
                    // its current visibility.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * This method is used to make an API call to create an empty basket.
     *
     * @param requestString Pass the request string.
     */
    public void makeCreateBasketID(@NonNull final String requestString) {
        // Clears the mayWeSuggestEnabledStore preference before a new basket is made, and records
        // the requested vendor as vendorId.
        preferencesManager.setStringValue("mayWeSuggestEnabledStore", "");
        vendorId = requestString;
        showProgressDialog();
        ApiProvider.getInstance();
        // Only an MM provider is switched to OlO here; any other current provider is left as it is
        // for the request.
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
        }
        // The token is read directly here, not through Utils.withAuthToken as in startOrder.
        // Replies tagged post_create_basket_tag save the new basket id and open the menu.
        apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, requestString, Utils.getAuthToken(this));
    }

    /**
     * This method is used to create favorite store.
     */
    public void createFavoriteStoreRequest() {
        // When store is null, nothing happens beyond the network check. The favorite is keyed by
        // vendorId, not by the store code. A reply tagged post_create_favorite_store_tag switches
        // the icon on.
        if (Utils.isNetworkAvailable(this)) {
            if (store != null) {
                displayProgressDialog();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                apiService.makeCreateFavoriteStoreRequest(Utils.getAuthToken(this), vendorId);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method is used to delete favorite selection.
     */
    public void deleteFavoriteStoreRRequest() {
        // Uses the same guards as createFavoriteStoreRequest. onResponse switches the icon off
        // only for delete_favorite_selection_tag; delete_favorite_store_tag only hides the loader.
        if (Utils.isNetworkAvailable(this)) {
            if (store != null) {
                displayProgressDialog();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                apiService.deleteFavoriteSelectionRequest(Utils.getAuthToken(this), vendorId);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method is used to display progress dialog.
     */
    public void displayProgressDialog() {
        // Unlike showProgressDialog, this does not show an existing ProgressDialog again and does
        // not catch RuntimeException. A new dialog is built only when the field is null.
        if (isDesign1Mode && isGifAvailable) {
            if (validSelectionDialog != null) {
                validSelectionDialog.show();
            }
        }
        else if (progressDialog == null) {
            progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * This method is used to hide progress dialog.
     */
    public void hideProgressDialog() {
        // Dismisses without checking isShowing and then nulls the field, so the next
        // showProgressDialog or displayProgressDialog builds a new dialog.
        if (isDesign1Mode && isGifAvailable) {
            if (validSelectionDialog != null) {
                validSelectionDialog.dismiss();
            }
        }
        else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * This method is used to check whether a basket ID is saved.
     *
     * @return true when basket id is available.
     */
    public boolean isBasketIdAvailable() {
        // True when the BasketID preference holds a non-empty value.
        return !TextUtils.isEmpty(getBasketId());
    }

    /**
     * This method is used to clear saved basket ID.
     */
    public void clearBasketId() {
        // Stores an empty string instead of removing the key; isBasketIdAvailable treats that as
        // having no basket.
        saveBasketID("");
    }

    /**
     * Handles clicks on the header, the action icons, the map, the favorite icon and the pay by mobile button.
     *
     * @param view Pass the component to perform action.
     */
    @Override
    public void onClick(final View view) {
        // Dispatches on the clicked view's id. onCreate hides slideMenuImageView and leaves the
        // home icon as the visible header action, and the order-now icon has an empty branch.
        if (view.getId() == R.id.slideMenuImageView) {    //Slide menu icon click listener
            onBackPressed();
        } else if (view.getId() == R.id.slideMenuHomeImageView) { //Slide menu icon click listener
            Utils.showHomeScreen(this);
        } else if (view.getId() == R.id.callImageView) { //call click listener
            callStore();
        } else if (view.getId() == R.id.orderNowImageView) {
            // nothing to do for the order now icon
        } else if (view.getId() == R.id.directionsImageView) { //direction image clicked
            getMapDirections();

        } else if (view.getId() == R.id.checkInImageView) { //checkin button clicked
            // Because isClicked is static and is cleared only by the task's outcome or a dialog,
            // taps while a check-in is pending are ignored.
            if (!isClicked) {
                isClicked = true;
                new CheckInTask().execute();
            }
        } else if (view.getId() == R.id.mapLayout) { //address details clicked
            // Opens the location screen with the same side-drawer flag that a tap on the map
            // itself uses.
            LocationInfoActivity.start(this, store, true, isSideDrawerLocationEnabled);
        } else if (view.getId() == R.id.favoriteImageView) { //favorite button clicked
            preferencesManager.setBooleanValue("IsNeedToCallNearByService", true);
            String message = " Favorite image is active: " + favoriteImageView.isActivated() + " ,vendorId: " + vendorId;
            // When native OlO is enabled, the provider is switched here as well, although both
            // favorite requests also set OlO themselves.
            if(getResources().getBoolean(R.bool.is_native_olo_enabled)){
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            }
            // The icon's activated state mirrors whether the store is a favorite, so a tap toggles
            // it: an active icon sends a delete and an inactive one sends a create.
            if (favoriteImageView.isActivated()) {
                deleteFavoriteStoreRRequest();
            } else {
                createFavoriteStoreRequest();
            }
        } else if (view.getId() == R.id.btnPayMobile) { //PBM button clicked

            // Pay-by-mobile goes ahead only with a stored code whose expiration is still in the
            // future. A code expiring 60000 ms from now gives 60000 > 0 and starts
            // OpenCheckRewardsTask, while a missing or expired code shows the expiry dialog.
            ShortCardNum shortCardNum = AppUtil.sPxAPI.getShortCardNumberForLocations(this, store.getCode());
            if (shortCardNum != null && shortCardNum.getExpirationTime().getTime() - new Date().getTime() > 0L) {
                checkInCode = shortCardNum.getShortCardNum().toString();
                if (checkInCode != null) {
                    new OpenCheckRewardsTask().execute();
                }
            } else {
                showCheckinCodeExpiredDialog();
            }

        }
    }

    /**
     * Alert whose only button dismisses it. Its message and okButton id come from the fully
     * qualified R class, not from this package's R.
     */
    public final void showCheckinCodeExpiredDialog() {
        CustomDialogModal.newInstance(this, "", getString(com.jalvivio.client.android.app.R.string.checkin_code_expire_text), getResources().getString(R.string.pbm_alert_ok_text),
                CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String message) {
                        if (id == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * This method is the first one to be called after activity is created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The order matters here. The preferences come first so that the screen size can be read,
        // initializeConstants sets the feature flags before any branch uses them, and
        // initialiseXmlComponents binds the views before they are touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
        preferencesManager = new com.jalvivio.client.android.app.ixletra.helper.PreferencesManager(this);
        screenWidth = preferencesManager.getIntValue("ScreenWidth");
        screenHeight = preferencesManager.getIntValue("ScreenHeight");

        // Published for getInstance().
        instance=this;
        initializeConstants();

        // ApiService receives this activity as both context and listener, plus the class name, so
        // replies come back to onResponse and onError.
        apiService=new ApiService(this,this,StoreInfoActivity.class.getSimpleName());
        JalvivioAPI sPxAPI = AppUtil.sPxAPI;
        // A missing AppUtil.sPxAPI counts as signed out.
        isSignedIn = sPxAPI != null && sPxAPI.isSignedIn();
        favoritesList = new ArrayList<>();
        actionInfoList = new ArrayList<>();


        initialiseXmlComponents();
        isGifAvailable = AppUtil.isGifAvaialble(this);
        isDesign1Mode = getResources().getBoolean(R.bool.is_design1_enabled);
        // Built even when the ProgressDialog style will be used, so later show and hide calls need
        // only a null check.
        validSelectionDialog = AppUtil.createLoaderDialog(this);
        // A transparent theme_one_openhours_text_color is treated as unset and falls back to
        // primary_color; any other value is used as it is.
        if (ContextCompat.getColor(getApplicationContext(), R.color.theme_one_openhours_text_color)
                != ContextCompat.getColor(getApplicationContext(), android.R.color.transparent)) {
            openHoursTextView.setTextColor(getResources().getColor(R.color.theme_one_openhours_text_color));
        }else{
            openHoursTextView.setTextColor(getResources().getColor(R.color.primary_color));
        }
        // The map callback normally fires after onCreate returns, by which time store has been
        // read from the extras. setMarker catches any failure, including a null store.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) { //mapReady callback
                googleMap = map;
                setMarker(store);
                // A tap on the map opens the same location screen as a tap on mapLayout.
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        LocationInfoActivity.start(StoreInfoActivity.this, store, true, isSideDrawerLocationEnabled);
                    }
                });

            }
        });
        // Signed-in users with the drawer get the store info title and the favorite icon. Everyone
        // else loses the icon and gets the background drawable, plus the location details title
        // unless the drawer or the OPENDINING flag is on.
        if (isNavDrawerEnabled && isSignedIn) {
            slideMenuTitleTextView.setText(getString(R.string.store_info_title_text));
            favoriteImageView.setVisibility(View.VISIBLE);
        } else {
            if (!isNavDrawerEnabled && !isOpenDiningEnabled) {
                slideMenuTitleTextView.setText(getString(R.string.location_details_title));
            } else {
                slideMenuTitleTextView.setText(getString(R.string.store_info_title_text));
            }
            favoriteImageView.setVisibility(View.GONE);
            storeInfoParentLinearLayout.setBackground(getResources().getDrawable(R.drawable.background));
        }
        //Here we get intent and set seletced store information.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            store = (Store) extras.getSerializable(STORE);
            // Later decides whether the order action opens the menu or starts an order through
            // startOrder.
            isClickedStoreInfo = getIntent().getExtras().getBoolean("isClickedStoreInfo");
            orderOrStoreId=extras.getInt("order_or_store_id",0);
            isBottomSheetApplied = getIntent().getBooleanExtra(IS_BOTTOM_SHEET_APPLIED, false);
            // Read from the lowercase vendorid key; the StoreId preference replaces the value
            // further down.
            vendorId=getIntent().getStringExtra("vendorid");
            isSideDrawerLocationEnabled=extras.getBoolean(IS_SIDE_DRAWER_LOACTION_ENABLE);
            // A false bottom-sheet flag takes the side-drawer value, so the result is true when
            // either flag is set.
            if(!isBottomSheetApplied){
                isBottomSheetApplied=isSideDrawerLocationEnabled;
            }
            if (store != null) {
                String hoursMessage = "" + store.getHoursOfOperation();
                if (store.getHoursOfOperation() != null) {
                    List<DayHours> dayHoursList = new ArrayList<>();
                    // Hours arrive as one comma-separated string with one entry per day, starting
                    // with Monday. Each entry is an open-close pair with dots between hour and
                    // minute, for example 9.00am-10.00pm.
                    String[] strStoreHours = TextUtils.split(store.getHoursOfOperation(), ",");

                    List<String> tempList = new ArrayList<String>();

                    // At most eight entries are kept, and null entries are dropped. Only the first
                    // seven map to days; an eighth gets a null day and is skipped when the views
                    // are filled.
                    for (String hoursEntry : strStoreHours) {
                        if (hoursEntry != null && tempList.size() < 8) {
                            tempList.add(hoursEntry);
                        }
                    }
                    strStoreHours = tempList.toArray(new String[tempList.size()]);
                    for (int i = 0; i < strStoreHours.length; i++) {
                        String hoursLine = "The hours is: " + strStoreHours[i];
                        // Splits one entry on the dash into its open and close parts.
                        String[] time = TextUtils.split(strStoreHours[i], "-");
                        // Maps the index to a day, Monday first; index seven and above gives null.
                        WeekDay weekDay = i == 0 ? WeekDay.Mon : i == 1 ? WeekDay.Tue : i == 2 ? WeekDay.Wed : i == 3 ? WeekDay.Thu : i == 4 ? WeekDay.Fri : i == 5 ? WeekDay.Sat : i == 6 ? WeekDay.Sun : null;
                        String lengthMessage = " date time length: " + time.length;
                        DayHours dayHours = null;
                        if (time.length > 1) {
                            // Normalises the times for the hh:mma parser: am becomes AM in the
                            // open time, pm becomes PM in the close time, and dots become colons.
                            // So 9.00am-10.00pm gives 9:00AM and 10:00PM.
                            String openTime = time[0].replace("am", "AM").replace(".", ":");
                            String closeTime = time[1].replace("pm", "PM").replace(".", ":");
                            dayHours = new DayHours(weekDay, openTime, closeTime);
                          } else if (time.length > 0) {
                            String openTime = time[0].replace("am", "AM").replace(".", ":");
                            // An entry without a dash keeps only an open time. Its end stays null,
                            // DayHours returns an empty string for it, the empty end fails to
                            // parse, and the day shows as closed.
                            dayHours = new DayHours(weekDay, openTime, null);
                         } else {
                            // An empty entry, such as one between two adjacent commas, splits into
                            // no parts and is skipped. The index still advances, so later entries
                            // keep their days.
                            continue;
                        }
                        dayHoursList.add(dayHours);

                      }
                    String countMessage = "" + strStoreHours.length;
                    // With fewer than seven entries, the trailing days have no data and are marked
                    // closed: with n entries, days n+1 to seven show the closed label. Five
                    // entries, Monday to Friday, mark Saturday and Sunday; seven or eight mark
                    // none.
                    if (strStoreHours.length == 6) {
                        sundayClosedTextView.setVisibility(View.VISIBLE);
                    } else if (strStoreHours.length == 5) {
                        sundayClosedTextView.setVisibility(View.VISIBLE);
                        saturdayClosedTextView.setVisibility(View.VISIBLE);
                    } else if (strStoreHours.length == 4) {
                        sundayClosedTextView.setVisibility(View.VISIBLE);
                        saturdayClosedTextView.setVisibility(View.VISIBLE);
                        fridayClosedTextView.setVisibility(View.VISIBLE);
                    } else if (strStoreHours.length == 3) {
                        sundayClosedTextView.setVisibility(View.VISIBLE);
                        saturdayClosedTextView.setVisibility(View.VISIBLE);
                        fridayClosedTextView.setVisibility(View.VISIBLE);
                        thursdayClosedTextView.setVisibility(View.VISIBLE);
                    } else if (strStoreHours.length == 2) {
                        sundayClosedTextView.setVisibility(View.VISIBLE);
                        saturdayClosedTextView.setVisibility(View.VISIBLE);
                        fridayClosedTextView.setVisibility(View.VISIBLE);
                        thursdayClosedTextView.setVisibility(View.VISIBLE);
                        wednesdayClosedTextView.setVisibility(View.VISIBLE);
                    } else if (strStoreHours.length == 1) {
                        sundayClosedTextView.setVisibility(View.VISIBLE);
                        saturdayClosedTextView.setVisibility(View.VISIBLE);
                        fridayClosedTextView.setVisibility(View.VISIBLE);
                        thursdayClosedTextView.setVisibility(View.VISIBLE);
                        wednesdayClosedTextView.setVisibility(View.VISIBLE);
                        tuesdayClosedTextView.setVisibility(View.VISIBLE);
                    }
                    for (DayHours dayHours : dayHoursList) {
                        if (dayHours.getDayType() != null) {
                            // Parses normalised times such as 9:00AM and displays them in the form
                            // 09:00 AM, then lowercases AM and PM, giving 09:00 am.
                            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mma");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                            Date startDate, endDate;
                            String time = dayHours.getStartTime();
                            // A day is shown as closed when its times are equal or cannot be parsed.
                            switch (dayHours.getDayType()) {
                                case Mon:
                                    // On a good parse, the break inside the try leaves the switch
                                    // before the closed lines run; a ParseException falls through
                                    // to them. The comparison ignores case, so 9.00am-9.00am,
                                    // normalised to 9:00AM and 9:00am, counts as closed.
                                    if (!dayHours.getStartTime().equalsIgnoreCase(dayHours.getEndTime())) {
                                        String dayTypeMessage = " getDayType: " + dayHours.getStartTime();
                                        try {
                                            startDate = parseFormat.parse(dayHours.getStartTime());
                                            endDate = parseFormat.parse(dayHours.getEndTime());
                                            String starttime = displayFormat.format(startDate);
                                            String endtime = displayFormat.format(endDate);
                                            mondayStartTimeTextView.setText(starttime.replace("AM","am").replace("PM","pm"));
                                            mondayEndTimeTextView.setText(endtime.replace("PM","pm").replace("AM","am"));
                                            mondayTimeLayout.setVisibility(View.VISIBLE);
                                            mondayClosedTextView.setVisibility(View.GONE);
                                            break;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    mondayTimeLayout.setVisibility(View.GONE);
                                    mondayClosedTextView.setVisibility(View.VISIBLE);
                                    break;
                                case Tue:
                                    if (!dayHours.getStartTime().equalsIgnoreCase(dayHours.getEndTime())) {
                                        try {
                                            startDate = parseFormat.parse(dayHours.getStartTime());
                                            endDate = parseFormat.parse(dayHours.getEndTime());
                                            String starttime = displayFormat.format(startDate);
                                            String endtime = displayFormat.format(endDate);
                                            tuesdayStartTimeTextView.setText(starttime.replace("AM","am").replace("PM","pm"));
                                            tuesdayEndTimeTextView.setText(endtime.replace("PM","pm").replace("AM","am"));
                                            tuesdayTimeLayout.setVisibility(View.VISIBLE);
                                            tuesdayClosedTextView.setVisibility(View.GONE);
                                            break;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    tuesdayTimeLayout.setVisibility(View.GONE);
                                    tuesdayClosedTextView.setVisibility(View.VISIBLE);
                                    break;
                                case Wed:
                                    if (!dayHours.getStartTime().equalsIgnoreCase(dayHours.getEndTime())) {
                                        try {
                                            startDate = parseFormat.parse(dayHours.getStartTime());
                                            endDate = parseFormat.parse(dayHours.getEndTime());
                                            String starttime = displayFormat.format(startDate);
                                            String endtime = displayFormat.format(endDate);
                                            wednesdayStartTimeTextView.setText(starttime.replace("AM","am").replace("PM","pm"));
                                            wednesdayEndTimeTextView.setText(endtime.replace("PM","pm").replace("AM","am"));
                                            wednesdayTimeLayout.setVisibility(View.VISIBLE);
                                            wednesdayClosedTextView.setVisibility(View.GONE);
                                            break;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    wednesdayTimeLayout.setVisibility(View.GONE);
                                    wednesdayClosedTextView.setVisibility(View.VISIBLE);
                                    break;
                                case Thu:
                                    if (!dayHours.getStartTime().equalsIgnoreCase(dayHours.getEndTime())) {
                                        try {
                                            startDate = parseFormat.parse(dayHours.getStartTime());
                                            endDate = parseFormat.parse(dayHours.getEndTime());
                                            String starttime = displayFormat.format(startDate);
                                            String endtime = displayFormat.format(endDate);
                                            thursdayStartTimeTextView.setText(starttime.replace("AM","am").replace("PM","pm"));
                                            thursdayEndTimeTextView.setText(endtime.replace("PM","pm").replace("AM","am"));
                                            thursdayTimeLayout.setVisibility(View.VISIBLE);
                                            thursdayClosedTextView.setVisibility(View.GONE);
                                            break;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    thursdayTimeLayout.setVisibility(View.GONE);
                                    thursdayClosedTextView.setVisibility(View.VISIBLE);
                                    break;
                                case Fri:
                                    if (!dayHours.getStartTime().equalsIgnoreCase(dayHours.getEndTime())) {
                                        try {
                                            startDate = parseFormat.parse(dayHours.getStartTime());
                                            endDate = parseFormat.parse(dayHours.getEndTime());
                                            String starttime = displayFormat.format(startDate);
                                            String endtime = displayFormat.format(endDate);
                                            fridayStartTimeTextView.setText(starttime.replace("AM","am").replace("PM","pm"));
                                            fridayEndTimeTextView.setText(endtime.replace("PM","pm").replace("AM","am"));
                                            fridayTimeLayout.setVisibility(View.VISIBLE);
                                            fridayClosedTextView.setVisibility(View.GONE);
                                            break;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    fridayTimeLayout.setVisibility(View.GONE);
                                    fridayClosedTextView.setVisibility(View.VISIBLE);
                                    break;
                                case Sat:
                                    if (!dayHours.getStartTime().equalsIgnoreCase(dayHours.getEndTime())) {
                                        try {
                                            startDate = parseFormat.parse(dayHours.getStartTime());
                                            endDate = parseFormat.parse(dayHours.getEndTime());
                                            String starttime = displayFormat.format(startDate);
                                            String endtime = displayFormat.format(endDate);
                                            saturdayStartTimeTextView.setText(starttime.replace("AM","am").replace("PM","pm"));
                                            saturdayEndTimeTextView.setText(endtime.replace("PM","pm").replace("AM","am"));
                                            saturdayTimeLayout.setVisibility(View.VISIBLE);
                                            saturdayClosedTextView.setVisibility(View.GONE);
                                            break;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    saturdayTimeLayout.setVisibility(View.GONE);
                                    saturdayClosedTextView.setVisibility(View.VISIBLE);
                                    break;
                                case Sun:
                                    if (dayHours.getStartTime() != null && !dayHours.getStartTime().equalsIgnoreCase(dayHours.getEndTime())) {
                                        try {
                                            startDate = parseFormat.parse(dayHours.getStartTime());
                                            endDate = parseFormat.parse(dayHours.getEndTime());
                                            String starttime = displayFormat.format(startDate);
                                            String endtime = displayFormat.format(endDate);
                                            sundayStartTimeTextView.setText(starttime.replace("AM","am").replace("PM","pm"));
                                            sundayEndTimeTextView.setText(endtime.replace("PM","pm").replace("AM","am"));
                                            sundayTimeLayout.setVisibility(View.VISIBLE);
                                            sundayClosedTextView.setVisibility(View.GONE);
                                            break;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    sundayTimeLayout.setVisibility(View.GONE);
                                    sundayClosedTextView.setVisibility(View.VISIBLE);
                                    break;
                            }

                        }

                    }
                } else {
                    // With no hours string at all, the hours heading and both hour lists are
                    // hidden.
                    openHoursTextView.setVisibility(View.GONE);
                    firstHourListLayout.setVisibility(View.GONE);
                    secondHourListLayout.setVisibility(View.GONE);

                }
            }
            // The StoreId preference, written when a basket is created, replaces the vendorid
            // extra.
            vendorId = preferencesManager.getStringValue("StoreId");
            if (store != null) {
                    storeName = store.getName();
                    // The address line gets a trailing comma. The second line reads city, comma,
                    // country, dash, postcode, in the form City, Country- Postcode.
                    storeAddressLine = store.getAddress().getAddress1() + ", ";
                    storeCityCountry = store.getAddress().getCity() + ", " + store.getAddress().getCountry() + "- " + store.getAddress().getPostalCode();
                    storePhone = store.getAddress().getPhone();
            }
            if(vendorId.isEmpty()){
                // If the preference is empty, the STORE_ID extra is used instead.
                vendorId=getIntent().getExtras().getString(STORE_ID);
            }
        }
        //Here we show store information
        storeNameTextView.setText(storeName);
        storeTypeTextView.setVisibility(View.GONE);
        cityTextView.setText(storeAddressLine);
        countryTextView.setText(storeCityCountry);

        homeFeature=getString(R.string.homescreen_button_feature);
        // The check-in row is hidden when the home feature is qrcode or barcode, ignoring case. An
        // empty value keeps the row visible.
        boolean homeFeatureFlag=TextUtils.isEmpty(homeFeature)?false:(homeFeature.equalsIgnoreCase("qrcode")|| homeFeature.equalsIgnoreCase("barcode")?true:false);
        checkInLinearLayout.setVisibility(homeFeatureFlag?View.GONE:View.VISIBLE);
        // Depends on screenWidth and screenHeight, which were read from the preferences at the
        // start of onCreate.
        applyLayoutParams();
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        callImageView.setOnClickListener(this);
        orderNowImageView.setOnClickListener(this);
        directionsImageView.setOnClickListener(this);
        checkInImageView.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        favoriteImageView.setOnClickListener(this);
        payMobileButton.setOnClickListener(this);
        applyFonts();

        // Only the home icon stays visible in the header.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        // Runs last because it needs store, homeFeature and the bound views.
        functionality();
    }

    /**
     * Sizes views as fractions of the saved screen size, truncated to whole pixels. On a 1080 by
     * 1920 screen, the header is (int)(0.0899 * 1920) = 172 px high, the map is 501 px high, and
     * each action icon is (int)(0.0988 * 1080) = 106 px square. Each cast assumes the parent
     * layout type used in activity_store_info; a different parent throws ClassCastException.
     */
    public final void applyLayoutParams() {
        int slideMenuHeight=(int)(0.0899*screenHeight);
        int slideMenuIconsMargin=(int)(0.037*screenWidth);
        int slideMenuIconSize=(int)(0.0864*screenWidth);
        int detailLayoutHeight=(int)(0.3290*screenHeight);
        int menuImageHeight=(int)(0.2660*screenHeight);
        int detailContainerMargin=(int)(0.0247*screenWidth);
        int storeNameLRMargin=(int)(0.026*screenWidth);
        int storeTypeLRMargin=(int)(0.026*screenWidth);
        int favIconRMargin=(int)(0.037*screenWidth);
        int favIconWidthHeight=(int)(0.0864*screenWidth);
        int payMobileButtonPadding=(int)(0.025*screenWidth);
        int detailContainerPadding=(int)(0.0149*screenHeight);
        int detailContainerBottomMargin=(int)(0.045*screenHeight);
        int descriptionTopMargin=(int)(0.0149*screenHeight);
        int detailContainerMinHeight=(int)(0.1493*screenHeight);
        int actionIconHW=(int)(0.0988*screenWidth);
        int mapHorizontalMargin=(int)(0.0494*screenWidth);
        int actionIconVerticalMargin=(int)(0.0112*screenHeight);
        int actionIconHorizontalMargin=(int)(0.0185*screenWidth);
        int openHoursMargin=(int)(0.0185*screenWidth);
        int openHoursMarginTopBottom=(int)(0.0149*screenHeight);
        int dayTimeMainHeight=(int)(0.0821*screenHeight);
        int amDayMarginLeft=(int)(0.1111*screenWidth);
        int pmDayMarginRight=(int)(0.1358*screenWidth);
        int mapHeight=(int)(0.2612*screenHeight);
        int mapAddressMargin=(int)(0.0149*screenHeight);

        //Set marginsOrParams for layout,padding...
        LinearLayout.LayoutParams slideMenuParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuParams.height = slideMenuHeight;
        slideMenuLayout.setLayoutParams(slideMenuParams);

        LinearLayout.LayoutParams slideMenuIconsParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuIconsParams.setMargins(slideMenuIconsMargin, 0, slideMenuIconsMargin, 0);
        slideMenuIconsParams.width = slideMenuIconSize;
        slideMenuIconsParams.height = slideMenuIconSize;
        slideMenuHomeImageView.setLayoutParams(slideMenuIconsParams);

        RelativeLayout.LayoutParams detailLayoutParams = (RelativeLayout.LayoutParams) detailLayout.getLayoutParams();
        detailLayoutParams.height = detailLayoutHeight;
        detailLayout.setLayoutParams(detailLayoutParams);

        FrameLayout.LayoutParams menuImageParams = (FrameLayout.LayoutParams) menuBackgroundImageView.getLayoutParams();
        menuImageParams.height = menuImageHeight;
        menuBackgroundImageView.setLayoutParams(menuImageParams);

        LinearLayout.LayoutParams detailContainerParams = (LinearLayout.LayoutParams) detailContainerCardView.getLayoutParams();
        detailContainerParams.setMargins(detailContainerMargin, 0, detailContainerMargin, detailContainerBottomMargin);
        detailContainerCardView.setMinimumHeight(detailContainerMinHeight);
        detailContainerCardView.setLayoutParams(detailContainerParams);

        LinearLayout.LayoutParams storeNameParams = (LinearLayout.LayoutParams) storeNameTextView.getLayoutParams();
        storeNameParams.setMargins(storeNameLRMargin, 0, storeNameLRMargin, 0);
        storeNameTextView.setLayoutParams(storeNameParams);

        LinearLayout.LayoutParams storeTypeParams = (LinearLayout.LayoutParams) storeTypeTextView.getLayoutParams();
        storeTypeParams.setMargins(storeTypeLRMargin, 0, storeTypeLRMargin, 0);
        storeTypeTextView.setLayoutParams(storeTypeParams);

        LinearLayout.LayoutParams favIconParams = (LinearLayout.LayoutParams) favoriteImageView.getLayoutParams();
        favIconParams.setMargins(0, 0, favIconRMargin, 0);
        favIconParams.width = favIconWidthHeight;
        favIconParams.height = favIconWidthHeight;
        favoriteImageView.setLayoutParams(favIconParams);

        FrameLayout.LayoutParams callConParams = (FrameLayout.LayoutParams) callImageView.getLayoutParams();
        callConParams.setMargins(actionIconHorizontalMargin,actionIconVerticalMargin,actionIconHorizontalMargin,actionIconVerticalMargin);
        callConParams.width=actionIconHW;
        callConParams.height=actionIconHW;
        callImageView.setLayoutParams(callConParams);

        FrameLayout.LayoutParams orderConParams = (FrameLayout.LayoutParams) orderNowImageView.getLayoutParams();
        orderConParams.setMargins(actionIconHorizontalMargin,actionIconVerticalMargin,actionIconHorizontalMargin,actionIconVerticalMargin);
        orderConParams.width=actionIconHW;
        orderConParams.height=actionIconHW;
        orderNowImageView.setLayoutParams(orderConParams);

        FrameLayout.LayoutParams dirConParams = (FrameLayout.LayoutParams) directionsImageView.getLayoutParams();
        dirConParams.setMargins(actionIconHorizontalMargin,actionIconVerticalMargin,actionIconHorizontalMargin,actionIconVerticalMargin);
        dirConParams.width=actionIconHW;
        dirConParams.height=actionIconHW;
        directionsImageView.setLayoutParams(dirConParams);

        FrameLayout.LayoutParams checkConParams = (FrameLayout.LayoutParams) checkInImageView.getLayoutParams();
        checkConParams.setMargins(actionIconHorizontalMargin,actionIconVerticalMargin,actionIconHorizontalMargin,actionIconVerticalMargin);
        checkConParams.width=actionIconHW;
        checkConParams.height=actionIconHW;
        checkInImageView.setLayoutParams(checkConParams);

        RelativeLayout.LayoutParams descriptionTextParams = (RelativeLayout.LayoutParams) descriptionTextView.getLayoutParams();
        descriptionTextParams.setMargins(slideMenuIconsMargin, descriptionTopMargin,  slideMenuIconsMargin, 0);
        descriptionTextView.setLayoutParams(descriptionTextParams);

        RelativeLayout.LayoutParams openHoursParams = (RelativeLayout.LayoutParams) openHoursTextView.getLayoutParams();
        openHoursParams.setMargins(slideMenuIconsMargin, openHoursMarginTopBottom,  slideMenuIconsMargin, openHoursMarginTopBottom);
        openHoursTextView.setLayoutParams(openHoursParams);

        // The check-in code box gets twice the vertical gap below it.
        RelativeLayout.LayoutParams codeParams = (RelativeLayout.LayoutParams) checkInCodeContainerLinearLayout.getLayoutParams();
        codeParams.setMargins(slideMenuIconsMargin, openHoursMarginTopBottom,  slideMenuIconsMargin, openHoursMarginTopBottom*2);
        checkInCodeContainerLinearLayout.setLayoutParams(codeParams);


        // The pay-by-mobile button gets top and right margins equal to the vertical gap, and side
        // padding derived from the screen width.
        RelativeLayout.LayoutParams payMobileButtonParams = (RelativeLayout.LayoutParams) payMobileButton.getLayoutParams();
        payMobileButtonParams.setMargins(0, openHoursMarginTopBottom,  openHoursMarginTopBottom, 0);
        payMobileButton.setLayoutParams(payMobileButtonParams);
        payMobileButton.setPadding(payMobileButtonPadding, 0, payMobileButtonPadding, 0);


        // The first hour list is inset on the right only.
        RelativeLayout.LayoutParams openHoursListParams = (RelativeLayout.LayoutParams) firstHourListLayout.getLayoutParams();
        openHoursListParams.setMargins(0,openHoursMarginTopBottom ,  openHoursMargin, openHoursMarginTopBottom);
        firstHourListLayout.setLayoutParams(openHoursListParams);

        //Sunday
        LinearLayout.LayoutParams sundayLayoutParams = (LinearLayout.LayoutParams) sundayLayout.getLayoutParams();
        sundayLayoutParams.setMargins(openHoursMargin,openHoursMarginTopBottom ,  0, 0);
        sundayLayout.setLayoutParams(sundayLayoutParams);
        // Each day name gets half of detailContainerPadding above and below.
        sundayTextView.setPadding(0,detailContainerPadding/2 ,0, detailContainerPadding/2);

        LinearLayout.LayoutParams sundayLayoutmainlinear = (LinearLayout.LayoutParams) sundayTimeMainLayout.getLayoutParams();
        sundayLayoutmainlinear.height=dayTimeMainHeight;
        sundayTimeMainLayout.setLayoutParams(sundayLayoutmainlinear);

        LinearLayout.LayoutParams sundayStartTimeLayoutParams = (LinearLayout.LayoutParams) sundayStartTimeTextView.getLayoutParams();
        sundayStartTimeLayoutParams.setMargins(storeNameLRMargin,0 ,  storeNameLRMargin, 0);
        sundayStartTimeTextView.setLayoutParams(sundayStartTimeLayoutParams);

        LinearLayout.LayoutParams sundayTimeDividerTextParams = (LinearLayout.LayoutParams) sundayTimeDividerView.getLayoutParams();
        // The divider between start and end times gets half the button padding on each side.
        sundayTimeDividerTextParams.setMargins(payMobileButtonPadding/2,0 ,  payMobileButtonPadding/2, 0);
        sundayTimeDividerView.setLayoutParams(sundayTimeDividerTextParams);

        LinearLayout.LayoutParams sundayEndTimeTextParams = (LinearLayout.LayoutParams) sundayEndTimeTextView.getLayoutParams();
        sundayEndTimeTextParams.setMargins(storeNameLRMargin/2,0 ,  storeNameLRMargin/2, 0);
        sundayEndTimeTextView.setLayoutParams(sundayEndTimeTextParams);

        //Monday
        LinearLayout.LayoutParams monDayLayoutParams = (LinearLayout.LayoutParams) mondayLayout.getLayoutParams();
         monDayLayoutParams.setMargins(openHoursMargin,openHoursMarginTopBottom ,  0, 0);
        mondayLayout.setLayoutParams(monDayLayoutParams);
        mondayTextView.setPadding(0,detailContainerPadding/2 ,0, detailContainerPadding/2);

        LinearLayout.LayoutParams mondayLayoutmainlinear = (LinearLayout.LayoutParams) mondayTimeMainLayout.getLayoutParams();
        mondayLayoutmainlinear.height=dayTimeMainHeight;
        mondayTimeMainLayout.setLayoutParams(mondayLayoutmainlinear);

        // Monday uses openHoursMargin on both sides of its start and end times, where the other
        // days use storeNameLRMargin.
        LinearLayout.LayoutParams mondayStartTimeLayoutParams = (LinearLayout.LayoutParams) mondayStartTimeTextView.getLayoutParams();
        mondayStartTimeLayoutParams.setMargins(openHoursMargin,0 ,  openHoursMargin, 0);
        mondayStartTimeTextView.setLayoutParams(mondayStartTimeLayoutParams);

        LinearLayout.LayoutParams mondayTimeDividerLayoutParams = (LinearLayout.LayoutParams) mondayTimeDividerView.getLayoutParams();
        mondayTimeDividerLayoutParams.setMargins(payMobileButtonPadding/2,0,  payMobileButtonPadding/2, 0);
        mondayTimeDividerView.setLayoutParams(mondayTimeDividerLayoutParams);

        LinearLayout.LayoutParams mondayEndTimeLayoutParams = (LinearLayout.LayoutParams) mondayEndTimeTextView.getLayoutParams();
        mondayEndTimeLayoutParams.setMargins(openHoursMargin,0 ,  openHoursMargin, 0);
        mondayEndTimeTextView.setLayoutParams(mondayEndTimeLayoutParams);

        //Tuesday
        LinearLayout.LayoutParams tuesDayLayoutParams = (LinearLayout.LayoutParams) tuesdayLayout.getLayoutParams();
        tuesDayLayoutParams.setMargins(openHoursMargin,openHoursMarginTopBottom ,  0, 0);
        tuesdayLayout.setLayoutParams(tuesDayLayoutParams);
        tuesdayTextView.setPadding(0,detailContainerPadding/2 ,0, detailContainerPadding/2);

        LinearLayout.LayoutParams tuesdayLayoutmainlinear = (LinearLayout.LayoutParams) tuesdayTimeMainLayout.getLayoutParams();
        tuesdayLayoutmainlinear.height=dayTimeMainHeight;
        tuesdayTimeMainLayout.setLayoutParams(tuesdayLayoutmainlinear);

        LinearLayout.LayoutParams tuesdayStartTimeLayoutParams = (LinearLayout.LayoutParams) tuesdayStartTimeTextView.getLayoutParams();
        tuesdayStartTimeLayoutParams.setMargins(storeNameLRMargin,0 ,  storeNameLRMargin, 0);
        tuesdayStartTimeTextView.setLayoutParams(tuesdayStartTimeLayoutParams);

        LinearLayout.LayoutParams tuesdayTimeDividerTextParams = (LinearLayout.LayoutParams) tuesdayTimeDividerView.getLayoutParams();
        tuesdayTimeDividerTextParams.setMargins(payMobileButtonPadding/2,0 ,  payMobileButtonPadding/2, 0);
        tuesdayTimeDividerView.setLayoutParams(tuesdayTimeDividerTextParams);

        LinearLayout.LayoutParams tuesdayEndTimeTextParams = (LinearLayout.LayoutParams) tuesdayEndTimeTextView.getLayoutParams();
        tuesdayEndTimeTextParams.setMargins(storeNameLRMargin/2,0 ,  storeNameLRMargin/2, 0);
        tuesdayEndTimeTextView.setLayoutParams(tuesdayEndTimeTextParams);

        //Wednesday
        LinearLayout.LayoutParams wednesDayLayoutParams = (LinearLayout.LayoutParams) wednesdayLayout.getLayoutParams();
        wednesDayLayoutParams.setMargins(openHoursMargin,openHoursMarginTopBottom ,  0, 0);
        wednesdayLayout.setLayoutParams(wednesDayLayoutParams);
        wednesdayTextView.setPadding(0,detailContainerPadding/2 ,0, detailContainerPadding/2);

        LinearLayout.LayoutParams wednesdayLayoutmainlinear = (LinearLayout.LayoutParams) wednesdayTimeMainLayout.getLayoutParams();
        wednesdayLayoutmainlinear.height=dayTimeMainHeight;
        wednesdayTimeMainLayout.setLayoutParams(wednesdayLayoutmainlinear);

        LinearLayout.LayoutParams wednesdayStartTimeLayoutParams = (LinearLayout.LayoutParams) wednesdayStartTimeTextView.getLayoutParams();
        wednesdayStartTimeLayoutParams.setMargins(storeNameLRMargin,0 ,  storeNameLRMargin, 0);
        wednesdayStartTimeTextView.setLayoutParams(wednesdayStartTimeLayoutParams);

        LinearLayout.LayoutParams wednesdayTimeDividerTextParams = (LinearLayout.LayoutParams) wednesdayTimeDividerView.getLayoutParams();
        wednesdayTimeDividerTextParams.setMargins(payMobileButtonPadding/2,0 ,  payMobileButtonPadding/2, 0);
        wednesdayTimeDividerView.setLayoutParams(wednesdayTimeDividerTextParams);

        LinearLayout.LayoutParams wednesdayEndTimeTextParams = (LinearLayout.LayoutParams) wednesdayEndTimeTextView.getLayoutParams();
        wednesdayEndTimeTextParams.setMargins(storeNameLRMargin/2,0 ,  storeNameLRMargin/2, 0);
        wednesdayEndTimeTextView.setLayoutParams(wednesdayEndTimeTextParams);

        //Thursday
        RelativeLayout.LayoutParams secondlayoutlinearset = (RelativeLayout.LayoutParams) secondHourListLayout.getLayoutParams();
        // The second hour list is inset from both sides by screen-width fractions.
        secondlayoutlinearset.setMargins(amDayMarginLeft,openHoursMarginTopBottom ,  pmDayMarginRight, openHoursMarginTopBottom);
        secondHourListLayout.setLayoutParams(secondlayoutlinearset);

        LinearLayout.LayoutParams thursDayLayoutParams = (LinearLayout.LayoutParams) thursdayLayout.getLayoutParams();
        thursDayLayoutParams.setMargins(openHoursMargin,openHoursMarginTopBottom ,  0, 0);
        thursdayLayout.setLayoutParams(thursDayLayoutParams);
        thursdayTextView.setPadding(0,detailContainerPadding/2 ,0, detailContainerPadding/2);

        LinearLayout.LayoutParams thursdayLayoutmainlinear = (LinearLayout.LayoutParams) thursdayTimeMainLayout.getLayoutParams();
        thursdayLayoutmainlinear.height=dayTimeMainHeight;
        thursdayTimeMainLayout.setLayoutParams(thursdayLayoutmainlinear);

        LinearLayout.LayoutParams thursdayStartTimeLayoutParams = (LinearLayout.LayoutParams) thursdayStartTimeTextView.getLayoutParams();
        thursdayStartTimeLayoutParams.setMargins(storeNameLRMargin,0 ,  storeNameLRMargin, 0);
        thursdayStartTimeTextView.setLayoutParams(thursdayStartTimeLayoutParams);

        LinearLayout.LayoutParams thursdayTimeDividerTextParams = (LinearLayout.LayoutParams) thursdayTimeDividerView.getLayoutParams();
        thursdayTimeDividerTextParams.setMargins(payMobileButtonPadding/2,0 ,  payMobileButtonPadding/2, 0);
        thursdayTimeDividerView.setLayoutParams(thursdayTimeDividerTextParams);

        LinearLayout.LayoutParams thursdayEndTimeTextParams = (LinearLayout.LayoutParams) thursdayEndTimeTextView.getLayoutParams();
        thursdayEndTimeTextParams.setMargins(storeNameLRMargin/2,0 ,  storeNameLRMargin/2, 0);
        thursdayEndTimeTextView.setLayoutParams(thursdayEndTimeTextParams);

        //Friday
        LinearLayout.LayoutParams fridayLayoutParams = (LinearLayout.LayoutParams) fridayLayout.getLayoutParams();
        fridayLayoutParams.setMargins(openHoursMargin,openHoursMarginTopBottom ,  0, 0);
        fridayLayout.setLayoutParams(fridayLayoutParams);
        fridayTextView.setPadding(0,detailContainerPadding/2 ,0, detailContainerPadding/2);

        LinearLayout.LayoutParams fridayLayoutmainlinear = (LinearLayout.LayoutParams) fridayTimeMainLayout.getLayoutParams();
        fridayLayoutmainlinear.height=dayTimeMainHeight;
        fridayTimeMainLayout.setLayoutParams(fridayLayoutmainlinear);

        LinearLayout.LayoutParams fridayStartTimeLayoutParams = (LinearLayout.LayoutParams) fridayStartTimeTextView.getLayoutParams();
        fridayStartTimeLayoutParams.setMargins(storeNameLRMargin,0 ,  storeNameLRMargin, 0);
        fridayStartTimeTextView.setLayoutParams(fridayStartTimeLayoutParams);

        LinearLayout.LayoutParams fridayTimeDividerTextParams = (LinearLayout.LayoutParams) fridayTimeDividerView.getLayoutParams();
        fridayTimeDividerTextParams.setMargins(payMobileButtonPadding/2,0 ,  payMobileButtonPadding/2, 0);
        fridayTimeDividerView.setLayoutParams(fridayTimeDividerTextParams);

        LinearLayout.LayoutParams fridayEndTimeTextParams = (LinearLayout.LayoutParams) fridayEndTimeTextView.getLayoutParams();
        fridayEndTimeTextParams.setMargins(storeNameLRMargin/2,0 ,  storeNameLRMargin/2, 0);
        fridayEndTimeTextView.setLayoutParams(fridayEndTimeTextParams);

        //Saturday
        LinearLayout.LayoutParams splayaturdayLayoutParams = (LinearLayout.LayoutParams) saturdayLayout.getLayoutParams();
        splayaturdayLayoutParams.setMargins(openHoursMargin,openHoursMarginTopBottom ,  0, 0);
        saturdayLayout.setLayoutParams(splayaturdayLayoutParams);
        saturdayTextView.setPadding(0,detailContainerPadding/2 ,0, detailContainerPadding/2);

        LinearLayout.LayoutParams splaturdayLayoutmainlinear = (LinearLayout.LayoutParams) saturdayTimeMainLayout.getLayoutParams();
        splaturdayLayoutmainlinear.height=dayTimeMainHeight;
        saturdayTimeMainLayout.setLayoutParams(splaturdayLayoutmainlinear);

        LinearLayout.LayoutParams splaturdayStartTimeLayoutParams = (LinearLayout.LayoutParams) saturdayStartTimeTextView.getLayoutParams();
        splaturdayStartTimeLayoutParams.setMargins(storeNameLRMargin,0 ,  storeNameLRMargin, 0);
        saturdayStartTimeTextView.setLayoutParams(splaturdayStartTimeLayoutParams);

        LinearLayout.LayoutParams saturdayTimeDividerTextParams = (LinearLayout.LayoutParams) saturdayTimeDividerView.getLayoutParams();
        saturdayTimeDividerTextParams.setMargins(payMobileButtonPadding/2,0 ,  payMobileButtonPadding/2, 0);
        saturdayTimeDividerView.setLayoutParams(saturdayTimeDividerTextParams);

        LinearLayout.LayoutParams splaturdayEndTimeTextParams = (LinearLayout.LayoutParams) saturdayEndTimeTextView.getLayoutParams();
        splaturdayEndTimeTextParams.setMargins(storeNameLRMargin,0 ,  storeNameLRMargin, 0);
        saturdayEndTimeTextView.setLayoutParams(splaturdayEndTimeTextParams);

        RelativeLayout.LayoutParams mapLayoutParams = (RelativeLayout.LayoutParams) mapLayout.getLayoutParams();
        // The map frame gets a horizontal inset, a double gap below and a height that is a fixed
        // fraction of the screen height.
        mapLayoutParams.setMargins(mapHorizontalMargin, openHoursMarginTopBottom,  mapHorizontalMargin, openHoursMarginTopBottom*2);
        mapLayoutParams.height = mapHeight;
        mapLayout.setLayoutParams(mapLayoutParams);

        LinearLayout.LayoutParams cityParams = (LinearLayout.LayoutParams) cityTextView.getLayoutParams();
        cityParams.setMargins(slideMenuIconsMargin, mapAddressMargin,  slideMenuIconsMargin, 0);
        cityTextView.setLayoutParams(cityParams);

        LinearLayout.LayoutParams countryParams = (LinearLayout.LayoutParams) countryTextView.getLayoutParams();
        countryParams.setMargins(slideMenuIconsMargin, 0,  slideMenuIconsMargin, mapAddressMargin);
        countryTextView.setLayoutParams(countryParams);

        // A fixed 10-pixel left padding, not scaled to the screen size.
        checkInCodeTextView.setPadding(10, 0, 0, 0);
    }

    /**
     * Binds every view field from activity_store_info. It must run before applyLayoutParams,
     * applyFonts or any listener setup, and it reassigns the two static layouts to this instance's
     * views.
     */
    private void initialiseXmlComponents() {
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        storeInfoParentLinearLayout = (LinearLayout) findViewById(R.id.storeInfoParentLinearLayout);
        detailLayout = (FrameLayout) findViewById(R.id.detailLayout);
        menuBackgroundImageView = (ImageView) findViewById(R.id.menuBackgroundImageView);
        detailContainerCardView = (CardView) findViewById(R.id.detailContainerCardView);
        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        storeTypeTextView = (TextView) findViewById(R.id.storeTypeTextView);
        favoriteImageView = (ImageView) findViewById(R.id.favoriteImageView);
        LinearLayout callcontainerlinear = (LinearLayout) findViewById(R.id.actionsLayout);
        LinearLayout callLinearLayout = (LinearLayout) findViewById(R.id.callLinearLayout);
        callImageView = (ImageView) findViewById(R.id.callImageView);
        callTextView = (TextView) findViewById(R.id.callTextView);
        LinearLayout orderNowLinearLayout = (LinearLayout) findViewById(R.id.orderNowLinearLayout);
        orderNowImageView = (ImageView) findViewById(R.id.orderNowImageView);
        orderNowTextView = (TextView) findViewById(R.id.orderNowTextView);
        LinearLayout directionsLinearLayout = (LinearLayout) findViewById(R.id.directionsLinearLayout);
        directionsImageView = (ImageView) findViewById(R.id.directionsImageView);
        directionsTextView = (TextView) findViewById(R.id.directionsTextView);
        checkInLinearLayout = (LinearLayout) findViewById(R.id.checkInLinearLayout);
        checkInImageView = (ImageView) findViewById(R.id.checkInImageView);
        checkInTextView = (TextView) findViewById(R.id.checkInTextView);
        checkInCodeContainerLinearLayout =(LinearLayout) findViewById(R.id.checkInCodeContainerLinearLayout);
        payMobileButton = (Button) findViewById(R.id.btnPayMobile);
        descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
        openHoursTextView = (TextView) findViewById(R.id.openHoursTextView);
        firstHourListLayout = (LinearLayout) findViewById(R.id.firstHourListLayout);
        sundayLayout = (LinearLayout) findViewById(R.id.sundayLayout);
        sundayTextView = (TextView) findViewById(R.id.sundayTextView);
        sundayTimeMainLayout =(LinearLayout) findViewById(R.id.sundayTimeMainLayout);
        sundayClosedTextView = (TextView) findViewById(R.id.sundayClosedTextView);
        sundayTimeLayout =(LinearLayout) findViewById(R.id.sundayTimeLayout);
        sundayStartTimeTextView = (TextView) findViewById(R.id.sundayStartTimeTextView);
        sundayTimeDividerView=(View) findViewById(R.id.sundayTimeDividerTextView);
        sundayEndTimeTextView = (TextView) findViewById(R.id.sundayEndTimeTextView);
        mondayLayout = (LinearLayout) findViewById(R.id.mondayLayout);
        mondayTextView = (TextView) findViewById(R.id.mondayTextView);
        mondayTimeMainLayout =(LinearLayout) findViewById(R.id.mondayTimeMainLayout);
        mondayClosedTextView = (TextView) findViewById(R.id.mondayClosedTextView);
        mondayTimeLayout =(LinearLayout) findViewById(R.id.mondayTimeLayout);
        mondayStartTimeTextView = (TextView) findViewById(R.id.mondayStartTimeTextView);
        mondayTimeDividerView=(View) findViewById(R.id.mondayTimeDividerTextView);
        mondayEndTimeTextView = (TextView) findViewById(R.id.mondayEndTimeTextView);
        tuesdayLayout = (LinearLayout) findViewById(R.id.tuesdayLayout);
        tuesdayTextView = (TextView) findViewById(R.id.tuesdayTextView);
        tuesdayTimeMainLayout =(LinearLayout) findViewById(R.id.tuesdayTimeMainLayout);
        tuesdayClosedTextView = (TextView) findViewById(R.id.tuesdayClosedTextView);
        tuesdayTimeLayout =(LinearLayout) findViewById(R.id.tuesdayTimeLayout);
        tuesdayStartTimeTextView = (TextView) findViewById(R.id.tuesdayStartTimeTextView);
        tuesdayTimeDividerView=(View) findViewById(R.id.tuesdayTimeDividerTextView);
        tuesdayEndTimeTextView = (TextView) findViewById(R.id.tuesdayEndTimeTextView);
        wednesdayLayout = (LinearLayout) findViewById(R.id.wednesdayLayout);
        wednesdayTextView = (TextView) findViewById(R.id.wednesdayTextView);
        wednesdayTimeMainLayout =(LinearLayout) findViewById(R.id.wednesdayTimeMainLayout);
        wednesdayClosedTextView = (TextView) findViewById(R.id.wednesdayClosedTextView);
        wednesdayTimeLayout =(LinearLayout) findViewById(R.id.wednesdayTimeLayout);
        wednesdayStartTimeTextView = (TextView) findViewById(R.id.wednesdayStartTimeTextView);
        wednesdayTimeDividerView=(View) findViewById(R.id.wednesdayTimeDividerTextView);
        wednesdayEndTimeTextView = (TextView) findViewById(R.id.wednesdayEndTimeTextView);

        secondHourListLayout = (LinearLayout) findViewById(R.id.secondHourListLayout);

        thursdayLayout = (LinearLayout) findViewById(R.id.thursdayLayout);
        thursdayTextView = (TextView) findViewById(R.id.thursdayTextView);
        thursdayTimeMainLayout =(LinearLayout) findViewById(R.id.thursdayTimeMainLayout);
        thursdayClosedTextView = (TextView) findViewById(R.id.thursdayClosedTextView);
        thursdayTimeLayout =(LinearLayout) findViewById(R.id.thursdayTimeLayout);
        thursdayStartTimeTextView = (TextView) findViewById(R.id.thursdayStartTimeTextView);
        thursdayTimeDividerView=(View) findViewById(R.id.thursdayTimeDividerTextView);
        thursdayEndTimeTextView = (TextView) findViewById(R.id.thursdayEndTimeTextView);
        fridayLayout = (LinearLayout) findViewById(R.id.fridayLayout);
        fridayTextView = (TextView) findViewById(R.id.fridayTextView);
        fridayTimeMainLayout =(LinearLayout) findViewById(R.id.fridayTimeMainLayout);
        fridayClosedTextView = (TextView) findViewById(R.id.fridayClosedTextView);
        fridayTimeLayout =(LinearLayout) findViewById(R.id.fridayTimeLayout);
        fridayStartTimeTextView = (TextView) findViewById(R.id.fridayStartTimeTextView);
        fridayTimeDividerView=(View) findViewById(R.id.fridayTimeDividerTextView);
        fridayEndTimeTextView = (TextView) findViewById(R.id.fridayEndTimeTextView);
        saturdayLayout = (LinearLayout) findViewById(R.id.saturdayLayout);
        saturdayTextView = (TextView) findViewById(R.id.saturdayTextView);
        saturdayTimeMainLayout =(LinearLayout) findViewById(R.id.saturdayTimeMainLayout);
        saturdayClosedTextView = (TextView) findViewById(R.id.saturdayClosedTextView);
        saturdayTimeLayout =(LinearLayout) findViewById(R.id.saturdayTimeLayout);
        saturdayStartTimeTextView = (TextView) findViewById(R.id.saturdayStartTimeTextView);
        saturdayTimeDividerView=(View) findViewById(R.id.saturdayTimeDividerTextView);
        saturdayEndTimeTextView = (TextView) findViewById(R.id.saturdayEndTimeTextView);
        mapLayout = (FrameLayout) findViewById(R.id.mapLayout);
        LinearLayout mapAddressLayout = (LinearLayout) findViewById(R.id.mapAddressLayout);
        cityTextView = (TextView) findViewById(R.id.cityTextView);
        countryTextView = (TextView) findViewById(R.id.countryTextView);
        checkInCodeTextView = (TextView) findViewById(R.id.checkInCodeTextView);
        checkInCodeLabelTextView = (TextView) findViewById(R.id.checkInCodeLabelTextView);
        shortCodeLabelTextView = (TextView) findViewById(R.id.shortCodeLableTextView);
        actionsRecyclerView = (RecyclerView) findViewById(R.id.actionsControlRecyclerView);

    }

    /**
     * Shows the check-in code of this store and sets up the list of store actions.
     */
    public final void functionality() {

        AppUtil.ellipsizeTextWatcher(null, null, payMobileButton, 16);
        // Read here rather than in onCreate; startOrder uses it as a vendor fallback.
        storeIdExtra = getIntent().getStringExtra(STORE_ID);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < 7; i++) {
            if (i == 0 || i == 6)
                formatter.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        try {
            // Creates the shared API object when it is missing, so the lookup below can run.
            if(AppUtil.sPxAPI == null){
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
            }
            // A null store throws here. The NullPointerException is caught below, and the code box
            // keeps its layout default.
            String shortCardNum = AppUtil.sPxAPI.getShortCardNumberForLocation(this, store.getCode());
            if (!TextUtils.isEmpty(shortCardNum)) {
                checkInCodeContainerLinearLayout.setVisibility(View.VISIBLE);
                checkInCodeTextView.setText(shortCardNum);
                // The pay button appears only when the store has pay-by-mobile active, the
                // resource enables it, design 1 is on and the home feature is checkin.
                if(store.getIsPayByMobileActive() && getResources().getBoolean(R.bool.is_pay_by_mobile_enabled)
                        && isDesign1Enabled && homeFeature.equalsIgnoreCase("checkin")) {
                    payMobileButton.setVisibility(View.VISIBLE);
                }else{
                    payMobileButton.setVisibility(View.GONE);
                }
            }else{
                checkInCodeContainerLinearLayout.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // The action count is the resource value capped at the number of typed arrays found: a
        // value of 6 with 4 arrays builds 4 actions.
        int moreInfosize = getResources().getInteger(R.integer.store_info_list_size);
        List<TypedArray> typedArrays = Utils.getMultiTypedArray(this, "store_info_action");
        if (moreInfosize > typedArrays.size()) {
            moreInfosize = typedArrays.size();
        }
        for (int i = 0; i < moreInfosize; i++) {
            TypedArray actionArray = typedArrays.get(i);
            // Each typed array holds the name at index 0, the placement at 1 (default 0), the icon
            // name at 2 and the URL at 3. The placement picks the behaviour in the click handler.
            int placement = actionArray.getInt(1, 0);
            String strActionName = actionArray.getString(0);
            String strIconName = actionArray.getString(2);
            String strURL = actionArray.getString(3);
                StoreInfoActionInfo storeInfoActionInfo = new StoreInfoActionInfo(placement, strActionName, strIconName, strURL);
                actionInfoList.add(storeInfoActionInfo);
        }
        // Every array is recycled after reading, including any beyond the count.
        for (TypedArray typedArray : typedArrays) {
            typedArray.recycle();
        }
        StoreInfoActionAdapter storeInfoActionAdapter = new StoreInfoActionAdapter(this, actionInfoList, screenWidth, screenHeight);
        actionsRecyclerView.setAdapter(storeInfoActionAdapter);
        // The actions scroll horizontally in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        actionsRecyclerView.setLayoutManager(linearLayoutManager);

        actionsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, actionsRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The behaviour comes from the action's placement, not its position: 0 calls, 1
                // orders, 3 checks in, 2 gives directions or opens a link, and 4 and 5 open links.
                // Long clicks do nothing.
                int placement = actionInfoList.get(position).getClickPosition();
                switch (placement) {

                    case 0:  //If the given action is related to call

                        callStore();

                        break;

                    case 1:

                        long elapsedRealtime = SystemClock.elapsedRealtime();

                        // Order taps within 2000 ms of the last accepted one are ignored. A tap at
                        // 10000 ms followed by one at 11500 ms drops the second, since 1500 <
                        // 2000.
                        if (elapsedRealtime - lastClickTime < 2000L) {
                            return;
                        }

                        lastClickTime = SystemClock.elapsedRealtime();

                        // Signed-out users can order in the app only as an OPENDINING guest
                        // (isODGuest set and the OPENDINING resource on) or as a guest with the
                        // drawer enabled; anyone else opens the action's URL.
                        if(!isSignedIn){
                            if(AppUtil.getBoolToPrefs(StoreInfoActivity.this, "isODGuest")){
                                if(!getResources().getBoolean(R.bool.is_open_dining_enabled)){
                                    return;
                                }
                                // Without isClickedStoreInfo, the user goes to MenuActivity when
                                // doesSideDrawerMenuLocationActionFeatureEnabled() and
                                // Utils.doesShowStoreInfoScreen() are both true, and goes back
                                // otherwise. With it, the basket count and guest info are cleared
                                // and startOrder creates an order.
                                if(!isClickedStoreInfo) {
                                    if (doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen()) {
                                        boolean isOpenDining = getResources().getBoolean(R.bool.is_open_dining_enabled);
                                        ApiProvider.getInstance();
                                        ApiProvider.setApiCurrentProvider(isOpenDining ? ApiProvider.Provider.OPENDINING : ApiProvider.Provider.MM);
                                        MenuActivity.start(StoreInfoActivity.this, store, vendorId, orderOrStoreId, false);
                                    } else {
                                        onBackPressed();
                                    }
                                }else {
                                    Utils.clearBasketProductListCount(StoreInfoActivity.this);
                                    Utils.clearGuestinfo();
                                    startOrder(StoreInfoActivity.this);
                                }
                            }else if(AppUtil.getBoolToPrefs(StoreInfoActivity.this, "isguest") && isNavDrawerEnabled){
                                if(!isClickedStoreInfo) {
                                    if (doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen()) {
                                        ApiProvider.getInstance();
                                        // Guests with the drawer use MM when
                                        // ApiProvider.isMMEnabled is set, and OlO otherwise.
                                        ApiProvider.setApiCurrentProvider(ApiProvider.isMMEnabled?ApiProvider.Provider.MM:ApiProvider.Provider.OlO);
                                        MenuActivity.start(StoreInfoActivity.this, store, vendorId, orderOrStoreId, false);
                                    } else {
                                        onBackPressed();
                                    }
                                }else{
                                    Utils.clearBasketProductListCount(StoreInfoActivity.this);
                                    Utils.clearGuestinfo();
                                    startOrder(StoreInfoActivity.this);
                                }
                            }else{
                                openBrowser(actionInfoList.get(position).getUrl());
                            }
                        }else{
                            // Signed-in users order in the app when the drawer or OPENDINING is
                            // enabled. Guest info is not cleared on this path.
                            if(isNavDrawerEnabled || getResources().getBoolean(R.bool.is_open_dining_enabled)){
                                if(!isClickedStoreInfo) {
                                    if (doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen()) {
                                        ApiProvider.getInstance();
                                        // Provider rule: with isMMEnabled, OPENDINING if its
                                        // resource is on and MM otherwise; without isMMEnabled,
                                        // OlO.
                                        ApiProvider.setApiCurrentProvider(ApiProvider.isMMEnabled?(getResources().getBoolean(R.bool.is_open_dining_enabled) ? ApiProvider.Provider.OPENDINING : ApiProvider.Provider.MM):ApiProvider.Provider.OlO);
                                        MenuActivity.start(StoreInfoActivity.this, store, vendorId, orderOrStoreId, false);
                                    } else {
                                        onBackPressed();
                                    }
                                }else{
                                    Utils.clearBasketProductListCount(StoreInfoActivity.this);
                                    startOrder(StoreInfoActivity.this);
                                }
                            }else{
                                openBrowser(actionInfoList.get(position).getUrl());
                            }
                        }

                        break;

                    case 3:

                        //to check tapping twice on Check in icon and all views in card

                        if (isSignedIn) {
                            if (!isClicked) {
                                String storeRefNumber = "";
                                // QrCheckinDesign1 may already track a check-in timer for this
                                // store code. A running timer reopens the QR screen with its
                                // existing code and interval, instead of checking in again.
                                HashMap<String, QrCheckinDesign1.TimerUIInfo> hashMap = QrCheckinDesign1.stringTimerHashMap;
                                if (store != null) {
                                    storeRefNumber = store.getCode();
                                }
                                if (hashMap != null && hashMap.get(storeRefNumber) != null) {
                                    QrCheckinDesign1.TimerUIInfo timerInfo = hashMap.get(storeRefNumber);
                                    QrCheckinDesign1 qrCheck = (QrCheckinDesign1) timerInfo.getActivity();
                                    boolean isRunnning = timerInfo.getCountDownTimer().isCheckInRunning();
                                    if (isRunnning) {
                                        // Reset before leaving, since no check-in task runs on
                                        // this path.
                                        isClicked = false;

                                        Intent intent = new Intent(getApplicationContext(), QrCheckinDesign1.class);
                                        intent.putExtra("auto_interval", qrCheck.getAutoInterval());
                                        intent.putExtra("checkincode", qrCheck.getCheckincode());
                                        intent.putExtra("toastErrorMessage", true);
                                        if (store != null) {
                                            intent.putExtra("GroupCode", store.getCode());
                                        }
                                        intent.putExtra("IsStoreInfoCheckin", true);
                                        startActivity(intent);
                                    } else {
                                        // For qrcheckin and barcheckin the flag stays false,
                                        // because CheckInTask's QR branch opens the QR screen and
                                        // never clears it. For other features it stays true until
                                        // a result dialog is tapped.
                                        if(homeFeature.equalsIgnoreCase("qrcheckin") || homeFeature.equalsIgnoreCase("barcheckin")){
                                            isClicked = false;
                                        }else{
                                            isClicked = true;
                                        }

                                        new CheckInTask().execute();

                                    }
                                } else {
                                    if(homeFeature.equalsIgnoreCase("qrcheckin") || homeFeature.equalsIgnoreCase("barcheckin")){
                                        isClicked = false;
                                    }else{
                                        isClicked = true;
                                    }
                                    new CheckInTask().execute();
                                }
                            }

                        } else {
                            // A signed-out check-in shows a sign-in prompt, through the app dialog
                            // when the drawer is on and through CustomDialogModal otherwise.
                            if (isNavDrawerEnabled) {
                                Utils.showAppDialog(StoreInfoActivity.this, "Oops!",
                                        "You need to sign in or register to check in to a location", getHeight(), getWidth(), false, new Utils.OnAppDialogClickListener() {
                                            @Override
                                            public void onDialogClick(View view) {

                                            }
                                        });
                            } else {
                                CustomDialogModal.newInstance(
                                        StoreInfoActivity.this, "Oops!",
                                        "You need to sign in or register to check in to a location", "OK",
                                        CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                                            @Override
                                            public void onClick(int id, Dialog dialog, String message) {
                                                if (id == R.id.okButton) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        }
                                );
                            }
                        }
                        break;

                    case 2:
                        case 4:
                        case 5:

                            // Placement 2 with an empty URL gives directions from the device's
                            // location, and the break leaves the switch so no browser opens. Any
                            // other URL opens in a browser.
                            if (placement == 2) {
                                if (actionInfoList.get(position).getUrl().isEmpty()) {
                                    getMapDirections();
                                    break;
                                }
                            }

                            openBrowser(actionInfoList.get(position).getUrl());
                            break;
                    }

                }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Favorites are fetched only for signed-in drawer users, and only while the current
        // provider is already OlO. The reply, tagged get_favorite_location_tag, switches the icon
        // on when vendorId is in the list.
        if(isNavDrawerEnabled && isSignedIn){
            ApiProvider.getInstance();
            if(ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO){
                if (Utils.isNetworkAvailable(this)) {
                    displayProgressDialog();
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                    // The request runs inside the Runnable given to Utils.withAuthToken and reads
                    // the token when it runs.
                    Utils.withAuthToken(this, new Runnable() {
                        @Override
                        public void run() {
                            apiService.getFavoriteLocationStore(Utils.getAuthToken(StoreInfoActivity.this));
                        }
                    });
                } else {
                    Utils.showInternetConnectionAlertMsg(this);
                }
            }
        }
    }

    /**
     * Builds a tel: URI from storePhone and hands it to ACTION_VIEW, so whichever app handles tel:
     * URIs opens with the number and no call is placed from here. For 555 0100 the data is tel:555
     * 0100. An empty number shows the error message, through Toast when the drawer is on and
     * through AppUtil.showToast otherwise.
     */
    public final void callStore(){
        TelephonyManager telephonyManager;

        telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (!TextUtils.isEmpty(storePhone)) {
            if (storePhone.length() > 0) {
                String phoneNumber = "tel:" + storePhone;
                Intent storeCallIntent = new Intent(Intent.ACTION_VIEW);
                storeCallIntent.setData(Uri.parse(phoneNumber));
                startActivity(storeCallIntent);
            }else{
                if (isNavDrawerEnabled) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_number_error_text), Toast.LENGTH_SHORT).show();
                }else{
                    AppUtil.showToast(this, getResources().getString(R.string.phone_number_error_text), false);
                }
            }
        }else{
            if (isNavDrawerEnabled) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_number_error_text), Toast.LENGTH_SHORT).show();
            }else{
                AppUtil.showToast(this, getResources().getString(R.string.phone_number_error_text), false);
            }
        }
    }


    /**
     * Asks only for browsable activities and checks resolveActivity first, so a device with no
     * handler shows a Browser not found toast instead of throwing from startActivity.
     */
    public final void openBrowser(String url) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            AppUtil.showToast(this, "Browser not found", false);
        }

    }

    /**
     * Places one marker at the store with a 75 by 75 pixel scaled icon and centres the camera at
     * zoom 15. It then turns off the my-location layer and all gestures, and hides the first two
     * children of the view with id 1 inside the map fragment. Everything runs in one try block, so
     * a null map or store, a non-bitmap drawable or a missing view stops the remaining steps and
     * only prints the stack trace.
     */
    @SuppressLint("MissingPermission")
    public void setMarker(Store store) {
        try{
        // Adding marker on the store location
        Marker marker=googleMap.addMarker(new MarkerOptions().position(new LatLng(store.getLatitude(), store.getLongitude())));

            // The cast needs the drawable to be a BitmapDrawable; any other type throws
            // ClassCastException into the catch.
            markerDrawable=(BitmapDrawable) ContextCompat.getDrawable(this,R.drawable.new_order_location_icon);
            markerBitmap=markerDrawable.getBitmap();
            scaledBitmap=Bitmap.createScaledBitmap(markerBitmap,75,75,false);

            marker.setIcon(BitmapDescriptorFactory.fromBitmap(scaledBitmap));

            marker.showInfoWindow();

        // Move the camera to the store position with a zoom level
        LatLng position = new LatLng(store.getLatitude(), store.getLongitude());
        // The camera moves, without animation, to the same coordinates as the marker.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0F));

        // The lint suppression on this method covers this permission-annotated call.
        googleMap.setMyLocationEnabled(false);

        //disable zoom,pan,
        googleMap.getUiSettings().setScrollGesturesEnabled(false);

        googleMap.getUiSettings().setZoomGesturesEnabled(false);

        googleMap.getUiSettings().setAllGesturesEnabled(false);

        // Hide the first two map controls
        View map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        View child = map.findViewById(1);

        ViewGroup mapControlsGroup = (ViewGroup) child;

        // Children after the second stay visible. If the view with id 1 is not a ViewGroup, the
        // cast throws into the catch.
        for(int c = 0 ;c<mapControlsGroup.getChildCount();c++){
            View mapControl=mapControlsGroup.getChildAt(c);
            if(c==0){
                mapControl.setVisibility(View.GONE);
            }

            if(c==1){
                mapControl.setVisibility(View.GONE);
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the feature flags from resources. onCreate calls it before ApiService exists and
     * before any flag is read. A store_info_time_to_dismiss_alert of 5 gives a dismissDelayMillis
     * of 5000.
     */
    private void initializeConstants() {
        isNavDrawerEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isDesign1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        dismissDelayMillis = getResources().getInteger(R.integer.store_info_time_to_dismiss_alert) * 1000;
        isNativeOloEnabled = getResources().getBoolean(R.bool.is_native_olo_enabled);
        isMonkeyMediaEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);
        isOpenDiningEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);

    }

    /**
     * Decides whether ordering again at the same store transfers the basket or only opens the
     * menu.
     */
    public boolean isShowBasketScreen() {
        return preferencesManager.getBooleanValue("IsShowBasketScreen");
    }

    /**
     * The start point is AppUtil.getMyLastLocation, or AppUtil.getBestLocation when that is null;
     * with neither, the location alert is shown. A start of 40.0,-75.0 and a store at 40.1,-75.2
     * give a maps URL carrying saddr=40.0,-75.0 and daddr=40.1,-75.2, which is opened with
     * ACTION_VIEW.
     */
    public void getMapDirections() {
        Location location = AppUtil.getMyLastLocation(this);
        StringBuilder geoLocationUrl=new StringBuilder();
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location locationGPS = AppUtil.getBestLocation(this,locationManager);
        // Boxed so that null can mean that no position was found.
        Double startLattitude = null, startLongititude = null;
        if (location != null) {
            startLattitude = location.getLatitude();
            startLongititude = location.getLongitude();
        } else if (locationGPS != null) {
            startLattitude = locationGPS.getLatitude();
            startLongititude = locationGPS.getLongitude();
        }
        if (startLattitude != null && startLongititude != null) {

            geoLocationUrl
                    .append("http://maps.google.com/maps?")
                    .append("saddr=").append(startLattitude).append(",")
                    .append(startLongititude).append("&")
                    .append("daddr=").append(store.getLatitude()).append(",")
                    .append(store.getLongitude());
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(geoLocationUrl.toString()));
            startActivity(intent);
        } else {
            displyaLocationAlert();
        }
    }

    /**
     * Location alert with a single OK button that only dismisses it.
     */
    public void displyaLocationAlert() {

        CustomDialogModal.newInstance(
                this,getResources().getString(com.jalvivio.client.android.app.R.string.location_settings_alert_title),
                getResources().getString(com.jalvivio.client.android.app.R.string.location_settings_alert_message),
                "OK", CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String message) {
                        if (id == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * BasketID holds the OlO basket id or, after an OPENDINING order, the order id. openMenuScreen
     * reads the key directly, and makeSelectedStoreRequest writes it directly.
     */
    public String getBasketId() {
        return preferencesManager.getStringValue("BasketID");
    }

    public void saveBasketID(String basketId) {
        preferencesManager.setStringValue("BasketID", basketId);
    }
    /**
     * Acts only when isMonkeyMediaEnabled is true. It first looks in
     * NewOrderActivity.storeLocalResponseList for a cached reply for this store's code and, on a
     * hit, reuses it and opens the order service screen at once. On a miss it either relaunches
     * this screen or, with the drawer on, requests restaurants by store number. Offline or with a
     * null store, it dismisses the loader and shows a connection message.
     */
    public void fetchRestaurantStoreNumber(Store store){
        if(isMonkeyMediaEnabled) {
            this.store = store;

            if (Utils.isNetworkAvailable(this) && store != null) {

                if (NewOrderActivity.storeLocalResponseList != null && NewOrderActivity.storeLocalResponseList.size() > 0) {
                    //checking for the stored values in array
                    boolean isDataFound = false;
                    int index = -1;
                    // The loop does not stop at a match, so when there are duplicates the last
                    // matching entry supplies both the index and the catering flag.
                    for (int i = 0; i < NewOrderActivity.storeLocalResponseList.size(); i++) {
                        if (NewOrderActivity.storeLocalResponseList.get(i).getStoreId().equalsIgnoreCase(store.getCode())) {
                            isDataFound = true;
                            index = i;
                            this.isCateringEnabled = NewOrderActivity.storeLocalResponseList.get(i).isCateringEnabled();
                        }
                    }
                    if (isDataFound) {
                        // The cached reply becomes restaurantsJson, and the store is saved before
                        // the service screen opens.
                        this.restaurantsJson = NewOrderActivity.storeLocalResponseList.get(index).getStoreResponse();
                        saveStoreObject(store);
                        openOrderServiceScreen();
                    } else {
                        showProgressDialog();
                        // A new lookup assumes catering until an OlO reply turns it off.
                        this.isCateringEnabled = true;
                        if (!isNavDrawerEnabled) {
                            saveStoreObject(store);
                            // Without the drawer, the store is saved and the activity is
                            // relaunched with an empty store id instead of fetching.
                            restartWithStoreId("");
                        } else {
                            this.restaurantsJson = new JSONArray();
                            // OlO looks restaurants up by the store code and MM by the external
                            // store number. Here the OlO branch saves the store before its request
                            // and the MM branch does not. When the reply arrives under
                            // restaurants_byref, getByRefResponse continues the flow.
                            if (this.isNativeOloEnabled) {
                                ApiProvider.getInstance();
                                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                                saveStoreObject(store);
                                apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getCode());
                            } else if (this.isMonkeyMediaEnabled) {
                                ApiProvider.getInstance();
                                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                                apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                            } else {
                                saveStoreObject(store);
                                restartWithStoreId("");
                            }

                        }
                    }
                }else {
                    // With an empty or missing cache, the store is saved up front. Without the
                    // drawer, nothing is fetched and the loader is dismissed.
                    saveStoreObject(store);
                    if (isNavDrawerEnabled) {
                        this.restaurantsJson = new JSONArray();
                        if (this.isNativeOloEnabled) {
                            ApiProvider.getInstance();
                            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                            apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getCode());
                        } else if (this.isMonkeyMediaEnabled) {
                            ApiProvider.getInstance();
                            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                            apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                        } else {
                            restartWithStoreId("");
                        }

                    } else {
                        dismissLoadingDialog();
                    }
                }
            } else {
                dismissLoadingDialog();
                if (isNavDrawerEnabled) {
                    Utils.showInternetConnectionAlertMsg(this);
                } else {
                    AppUtil.showToast(this, getResources().getString(R.string.no_internet_text), false);
                }
            }
        }
    }

    /**
     * Relaunches this activity with the current store, the given store id, vendorId and both
     * layout flags.
     */
    public final void restartWithStoreId(String storeId) {
        start(this, store, storeId, vendorId,isBottomSheetApplied,isSideDrawerLocationEnabled);
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance in the task. The
     * vendor id goes under the vendorID key. storeId goes under STORE_ID, which onCreate uses when
     * the StoreId preference is empty.
     */
    public static void start(Context context, Store store, String storeId, String vendorId,Boolean isBottomsheetApplied,boolean isSideDrawerLocationEnabled) {
        Intent intent = new Intent(context, StoreInfoActivity.class);
        intent.putExtra(STORE, store);
        intent.putExtra(STORE_ID, storeId);
        intent.putExtra(IS_BOTTOM_SHEET_APPLIED, isBottomsheetApplied);
        intent.putExtra("vendorID", vendorId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(IS_SIDE_DRAWER_LOACTION_ENABLE, isSideDrawerLocationEnabled);
        context.startActivity(intent);
    }

    /**
     * This method is used to request the list of favorite stores.
     */
    public void favoriteStoreListRequest() {
        // Uses the same guards as the other favorite requests and sends an empty argument.
        if (Utils.isNetworkAvailable(this)) {
            if (store != null) {
                displayProgressDialog();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                apiService.makeListFavoriteStoreRequest("");
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The lowercase storeId key is separate from the StoreId key written after a basket is
     * created. openOrderServiceScreen and makeSelectedStoreRequest use this one for the last store
     * chosen for ordering.
     */
    public boolean isStoreIdAvailable(){
        return !TextUtils.isEmpty(getLastStoreID());
    }

    public String getLastStoreID() {
        return preferencesManager.getStringValue("storeId");
    }
    public void saveStoreID(String basketId) {
        preferencesManager.setStringValue("storeId", basketId);
    }

/**
 * Static builder for the pay-by-mobile popup. It inflates pbm_alert_for_store_info and stores its
 * views in the activity's pbm fields. It shows the code line only for a non-null code, and shows
 * validity text from activity.alertMessage, which CheckInTask sets before calling this. The popup
 * closes itself after dismissDelayMillis.
 */
public static void showCheckInDialog(final StoreInfoActivity activity, String shortCardNumber) {

    // Base unit for the popup's sizes. On a 1920 px high screen, (int)(1920 * 0.0069) = 13, so the
    // box is 13 * 55 = 715 px high and the code line sits 4 * 13 = 52 px from the top.
    int limittopMargin = (int) (activity.screenHeight*0.0069);

    ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);

    //then we will inflate the custom alert dialog xml that we created
    View dialogView = LayoutInflater.from(activity).inflate(R.layout.pbm_alert_for_store_info, viewGroup, false);

    activity.pbmLayout = (LinearLayout) dialogView.findViewById(R.id.ll_pbm);
    activity.pbmCheckinCodeTextView = (TextView) dialogView.findViewById(R.id.tvCheckincode);
    activity.pbmValidTextView = (TextView) dialogView.findViewById(R.id.tvValid);
    //setting text to the textview

    if(shortCardNumber != null) {
        activity.pbmCheckinCodeTextView.setVisibility(View.VISIBLE);
        activity.pbmCheckinCodeTextView.setText(activity.getResources().getString(R.string.store_check_in_code_text) + " " + shortCardNumber);
    }else{
        activity.pbmCheckinCodeTextView.setVisibility(View.GONE);
    }

    activity.pbmValidTextView.setText(activity.alertMessage);

    AppUtil.ellipsizeTextWatcher(activity.pbmCheckinCodeTextView, null, null, 54);
    AppUtil.ellipsizeTextWatcher(activity.pbmValidTextView, null, null, 124);
    //set margins
    LinearLayout.LayoutParams pbmLayoutParams = (LinearLayout.LayoutParams) activity.pbmLayout.getLayoutParams();
    pbmLayoutParams.height = limittopMargin*55;
    activity.pbmLayout.setLayoutParams(pbmLayoutParams);


    RelativeLayout.LayoutParams checkincodeParams = (RelativeLayout.LayoutParams)activity.pbmCheckinCodeTextView.getLayoutParams();
    checkincodeParams.setMargins(0, limittopMargin*4, 0, 0);
    activity.pbmCheckinCodeTextView.setLayoutParams(checkincodeParams);


    RelativeLayout.LayoutParams pbmvaildParams = (RelativeLayout.LayoutParams) activity.pbmValidTextView.getLayoutParams();
    pbmvaildParams.setMargins(0,limittopMargin, 0, limittopMargin*4);
    activity.pbmValidTextView.setLayoutParams(pbmvaildParams);

    Utils.convertTextViewFont(activity, Utils.PRIMARY_FONT_TYPE, activity.pbmCheckinCodeTextView);
    Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, activity.pbmValidTextView);

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    //setting the view of the builder to our custom view that we already inflated
    builder.setView(dialogView);

    //finally creating the alert dialog and displaying it

    final AlertDialog alertDialog=builder.create();
    // The popup window uses the PBMDialogAnimation style for its animations.
    alertDialog.getWindow().getAttributes().windowAnimations = R.style.PBMDialogAnimation;
    // An outside tap does not close the popup. The back key still can, because the dialog stays
    // cancelable.
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.show();
    try{
        Drawable alertBackground;
        Resources res = activity.getResources();
        // The background is looked up by resource name at runtime. If pbm_image does not exist,
        // the lookup yields id 0, the NotFoundException is caught and the layout keeps its default
        // background.
        alertBackground = res.getDrawable(res.getIdentifier("pbm_image", "drawable", activity.getPackageName()));
        activity.pbmLayout.setBackground(alertBackground);
    }catch (Resources.NotFoundException e){
        e.printStackTrace();
    }
    // Dismiss the alert after the configured delay
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
            // The Handler is created on the main thread, since this method is called from
            // onPostExecute. Dismissal is skipped when the activity is finishing or the popup has
            // already closed.
            if (!activity.isFinishing() && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }, activity.dismissDelayMillis);

}

    @Override
    public void callGetStoreDetails(String refString, String shortCardNumber, String checkInMin, boolean isPickItSelected) {

    }
    /**
     * Handles replies by tag. The refresh-token and auth-grant tags drive OPENDINING order
     * creation, the favorite tags switch the icon on and off, post_create_basket_tag stores the
     * new basket and opens the menu, restaurants_byref continues in getByRefResponse, and
     * create_open_dining_order stores the new order id as the basket id.
     */
    @Override
    public <T> void onResponse(T result, String tag) {

        String message="success response for" + tag;
        result.toString();
        switch (tag){
            case "get_refresh_token_tag":
                try {
                    // The refreshed token info is stored on AppUtil.sPxAPI before the grant is
                    // requested again with its access token.
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(result.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));

                break;
            case "get_auth_grant_tag":
                // A successful grant re-arms the single retry in onError.
                isAuthGrantRetried = false;
                try {
                    JSONObject odTokenInfo = new JSONObject(result.toString());
                    // The grant string from the authorizationGrant field is saved under
                    // saveODAccessToken.
                    preferencesManager.setStringValue("saveODAccessToken", odTokenInfo.getString("authorizationGrant"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a pending create_open_dining_order is acted on; the delivery-address choice
                // matches the one in startOrder.
                if(pendingApiTag.equalsIgnoreCase("create_open_dining_order")){
                    if(preferencesManager.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                        List<ODAddress> odAddressList = preferencesManager.getListValueOD("DeliveryAddress");
                        if(odAddressList != null && odAddressList.size() > 0) {
                            apiService.createEmptyOrderInOpenDining(vendorId, preferencesManager.getStringValue("ODOrderType"), odAddressList.get(0).getAddress(), odAddressList.get(0).getAddress_line_2(), odAddressList.get(0).getZip());
                        } else {
                            dismissLoadingDialog();
                        }
                    }else{
                        apiService.createEmptyOrderInOpenDining(vendorId, preferencesManager.getStringValue("ODOrderType"), "", "", "");
                    }
                }

                break;
            case "post_create_favorite_store_tag":
                hideProgressDialog();
                favoriteImageView.setActivated(true);
                break;

            case "delete_favorite_store_tag":
                hideProgressDialog();
                break;

            case "get_favorite_location_tag":
                hideProgressDialog();
                String response = result.toString();
                JSONObject jsonObject = null;
                // An empty reply leaves the list and the icon as they were.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        jsonObject = new JSONObject(response);
                        String favoritesMessage =  " Fav list response: " + response;
                        // The list is rebuilt from favelocations, and the icon is switched on when
                        // any favorite's vendor id, as a string, equals vendorId; nothing here
                        // switches it off. For vendorId 22 and favorites 7 and 22, the loop stops
                        // at 22.
                        JSONArray jsonArray = jsonObject.optJSONArray("favelocations");
                        Favorites favorites;
                        favoritesList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            favorites = FavoritesJSON.fromJSON(jsonArray.optJSONObject(i));
                            favoritesList.add(favorites);
                        }
                        for(int i = 0;i < favoritesList.size(); i++){
                            if(vendorId.equals(String.valueOf(favoritesList.get(i).getVendorId()))){
                                favoriteImageView.setActivated(true);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "delete_favorite_selection_tag":
                hideProgressDialog();
                favoriteImageView.setActivated(false);
                break;

            case "post_create_basket_tag":
                // hideProgressDialog already closes the loader, so the dismissLoadingDialog calls
                // after it find nothing showing to close.
                hideProgressDialog();
                dismissLoadingDialog();
                // vendorId is captured before parsing, and the menu opens with it even when the
                // reply has no basket id.
                String storeId = this.vendorId;
                dismissLoadingDialog();
                try {
                    CreateBasket createBasket = CreateBasketJSON.fromJSON(new JSONObject(result.toString()));
                    // A new basket also resets the first-time basket flag and the item count.
                    Utils.saveIsFirstTimeBasketScreen(true);
                    Utils.clearBasketProductListCount(this);
                    // Signed-out drawer users also lose their saved guest info when a basket is
                    // created.
                    if(isNavDrawerEnabled && !isSignedIn){
                        Utils.clearGuestinfo();
                    }
                    if (isBasketIdAvailable()) {
                        clearBasketId();
                    }
                    // A non-empty basket id resets basketCost, records the basket's vendor under
                    // StoreId and becomes the new BasketID.
                    if (!TextUtils.isEmpty(createBasket.getId())) {
                        preferencesManager.setStringValue("basketCost", "");
                        preferencesManager.setStringValue("StoreId", createBasket.getVendorId());
                        saveBasketID(createBasket.getId());
                    }
                    openMenuScreen(storeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "restaurants_byref":
                getByRefResponse(result.toString(),false);
                break;
            case "create_open_dining_order":
                dismissLoadingDialog();
                try {
                    JSONObject createResponse = new JSONObject(result.toString());
                    // optString returns an empty string when order_id is absent; the old basket id
                    // is then cleared and not replaced.
                    String orderId = createResponse.optString("order_id");
                    if (isBasketIdAvailable()) {
                        clearBasketId();
                    }
                    if (!TextUtils.isEmpty(orderId)) {
                        saveBasketID(orderId);
                    }
                    openMenuScreen(vendorId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "get_store_business_hours_tag":
            default:
                break;
        }

    }
    public final void showAlertDialog(String message) {
        CustomDialogModal.newInstance(
                this, "",
                message,
                "OK",
                CustomDialogModal.DialogType.ALERT,
                new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String message) {
                        if (id == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                }
        );
    }
    /**
     * Opens MenuActivity with the given id under STORE_ID and with the store, clearing any
     * activities above an existing menu. Offline, it only shows a toast.
     */
    public final void openMenuScreen(String basketId){
        String lastBasketId = preferencesManager.getStringValue("BasketID");
        if (Utils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, MenuActivity.class);
            intent.putExtra(STORE_ID, basketId);
            intent.putExtra(STORE,store);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Goes ahead only when restaurantsJson is non-empty and parses into at least one service type;
     * otherwise it shows the not-found toast. A store code that differs from the last saved
     * storeId is saved and clears the selected service type. Catering is chosen when it is enabled
     * and not already selected, and that choice is saved. So a first call opens
     * CateringDetailsScreenActivity and stores Catering, and a second call for the same store
     * opens MenuActivity.
     */
    public final void openOrderServiceScreen(){
        if ((this.restaurantsJson != null) && (this.restaurantsJson.length() > 0)) {
            orderServiceTypes = OrderServiceSelectionJSON.fromType(this.restaurantsJson);
            if ((this.orderServiceTypes != null) && !this.orderServiceTypes.isEmpty()) {
                saveStoreObject(this.store);
                if (!isStoreIdAvailable() || !(getLastStoreID().equalsIgnoreCase(this.store.getCode()))) {
                    saveStoreID(this.store.getCode());
                    preferencesManager.setStringValue("selected_order_service_type", "");
                }
                String selectedOrderServiceType = preferencesManager.getStringValue("selected_order_service_type");
                Intent intent;
                if (isCateringEnabled && !selectedOrderServiceType.equalsIgnoreCase("Catering")) {
                    preferencesManager.setStringValue("selected_order_service_type", "Catering");
                    intent = new Intent(StoreInfoActivity.this, CateringDetailsScreenActivity.class);
                } else {
                    intent = new Intent(StoreInfoActivity.this, MenuActivity.class);
                }
                intent.putExtra(STORE_ID, vendorId);
                intent.putExtra(STORE, store);
                startActivity(intent);
                dismissLoadingDialog();
            } else {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), getString(R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Static wrapper that OpenCheckRewardsTask uses to close the loader.
     */
    public static void dismissLoadingFromActivity(final StoreInfoActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Processes a restaurant lookup reply. With native OlO and no MM, the reply goes to
     * makeSelectedStoreRequest. Otherwise each reply is filed into restaurantsJson by provider; an
     * OlO reply is followed by an MM lookup when isMonkeyMediaEnabled is true; and once that is
     * done the order service screen opens and the result is cached by store code in
     * NewOrderActivity. On an error, the MM lookup runs after an OlO failure; otherwise the screen
     * opens with whatever was collected.
     */
    public void getByRefResponse(String response,boolean isError){
        if (Utils.isNetworkAvailable(this)) {
            if (!isError) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // restaurantsArray is read only to decide whether the reply needs
                        // wrapping.
                        JSONArray restaurantsArray = jsonObject.optJSONArray("restaurants");
                        if (isNativeOloEnabled && !isMonkeyMediaEnabled) {
                            // The empty OrderServiceTypeObj is not read on this branch, which
                            // handles only the native OlO case.
                            makeSelectedStoreRequest(jsonObject, new OrderServiceTypeObj());//order takeout checks
                            dismissLoadingDialog();
                        } else {
                            JSONObject jsonResponse = new JSONObject();
                            // A reply with no restaurants array but some content is wrapped as
                            // {restaurants:[reply]} for the MM slot.
                            if (restaurantsArray == null && jsonObject.length() > 0) {
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(jsonObject);
                                jsonResponse.put("restaurants", jsonArray);
                            }
                            ApiProvider.getInstance();
                            if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                jsonObject.put("apiProviderType", "" + ApiProvider.Provider.OlO);
                                // The OlO reply is tagged with its provider and kept in slot
                                // OLO_RESTAURANT_OBJECT, and catering is turned off for this
                                // store.
                                restaurantsJson.put(OLO_RESTAURANT_OBJECT, jsonObject);
                                isCateringEnabled = false;
                            } else {
                                // An MM reply is kept only when its status field is true.
                                if (jsonObject.optBoolean("status")) {
                                    jsonResponse.put("apiProviderType", "" + ApiProvider.Provider.MM);
                                    restaurantsJson.put(MM_RESTAURANT_OBJECT, jsonResponse);
                                }
                            }
                            if (isMonkeyMediaEnabled) {
                                ApiProvider.getInstance();
                                // After an OlO reply, an MM lookup by external store number
                                // follows and this method returns. The second reply comes back
                                // here with MM as the current provider and goes on to the screen.
                                if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                    ApiProvider.getInstance();
                                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                                    return;
                                }
                            }
                            openOrderServiceScreen();//order ahead checks
                            // The cache entry is added after the screen opens.
                            // fetchRestaurantStoreNumber finds it by store code next time.
                            NewOrderActivity.storeLocalResponse = new StoreResponseDatabase(store.getCode(), isCateringEnabled, restaurantsJson);
                            NewOrderActivity.storeLocalResponseList.add(NewOrderActivity.storeLocalResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // After a failed OlO lookup with MM enabled, the MM lookup is still tried. Any
                // other failure opens the screen, which shows the not-found toast when nothing was
                // collected.
                if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO && isMonkeyMediaEnabled) {
                    showProgressDialog();
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                } else {
                    openOrderServiceScreen();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onError(Object error, String tag) {
        String message = "error response for: " + error.toString() + " ,TAG: " + tag;
        // Every error hides the loader before the tag is examined.
        hideProgressDialog();
        switch (tag) {
            case "get_auth_grant_tag":
                // When the grant fails, a guest token is requested once using the refresh token. The
                // dialog hidden above is shown again for this request.
                if (!isAuthGrantRetried) {
                    isAuthGrantRetried = true;
                    showProgressDialog();
                    // The guest-token request uses the saved email, the card number and the
                    // refresh token from AppUtil.sPxAPI.
                    apiService.makeRequestGuestToken(preferencesManager.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                    break;
                }
                // A second failure reports the error and re-arms the retry for the next attempt.
                isAuthGrantRetried = false;
                Utils.showServiceErrorMessage(this, error);
                break;
            case "get_store_business_hours_tag":
            case "post_create_favorite_store_tag":
            case "delete_favorite_store_tag":
            case "get_favorite_location_tag":
            case "get_restaurants":
            case "delete_favorite_selection_tag":
            case "post_create_basket_tag":
                Utils.showServiceErrorMessage(this, error);
                break;
            case "restaurants_byref":
                // Lookup errors go through getByRefResponse, so the MM fallback still runs.
                getByRefResponse(error.toString(), true);
                break;
            case "create_open_dining_order":
                // A failed order creation only closes the loader and shows no message.
                dismissLoadingDialog();
                break;
            case "get_refresh_token_tag":
            default:
                break;
        }
    }

    /**
     * Checks the user in to this store through AppUtil.sPxAPI on a background thread. It turns the
     * outcome into the code box, preferences, dialogs and, for QR features, the QR screen. The
     * result is either a CheckinReply on success or the caught exception, so onPostExecute can
     * branch on its type.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckInTask extends AsyncTask<Void, Void, Object> {


        public String dialogMessage;

        @Override
        protected Object doInBackground(final Void... params) {

            Object result;
            try {
                // PxAlreadyCheckedInException is returned rather than thrown, so onPostExecute can
                // show the existing code. Any other exception is returned the same way.
                result = AppUtil.sPxAPI.checkIn(StoreInfoActivity.this, store);
            } catch (PxAlreadyCheckedInException e) {
                result = e;
                String message = e.getMessage();
            } catch (Exception e) {
                result = e;
                String message = e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, the task shows a message, clears isClicked and cancels itself. AsyncTask
            // guarantees that onPostExecute is not invoked after cancel.
            if (!AppUtil.isConnected(StoreInfoActivity.this)) {
                if (isNavDrawerEnabled) {
                    AppUtil.notConnectedToast(StoreInfoActivity.this);
                }else{
                    AppUtil.showToast(StoreInfoActivity.this, getResources().getString(R.string.not_connected), false);
                }
                isClicked = false;
                cancel(true);
            } else {
                displayProgressDialog();
            }
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);

            hideProgressDialog();

            Boolean isVisibleTokenGone = false;
            // Any shortcode_in_header value other than 0 leaves the code out of dialogMessage.
            if(!getString(R.string.shortcode_in_header).equalsIgnoreCase("0")) {
                isVisibleTokenGone = true;
            }
            // failed to check in, no short number and error message Strings saved
            int errorOccurred = 0;
            // Three outcomes follow: already checked in, some other exception, or a CheckinReply.
            if (result == null || !(result instanceof CheckinReply)) {
                // failed to check in
                if (result != null && result instanceof PxAlreadyCheckedInException) {

                    // The user already has a short code; it is shown with the 'Already checked in' text
                    // together with its expiration.
                    PxAlreadyCheckedInException existingShortCodeException = (PxAlreadyCheckedInException) result;
                    boolean hasExistingShortCode = existingShortCodeException.getShortCardNumber() != null
                            && existingShortCodeException.getShortCardNumber().length() > 0;
                    // With an existing code, the box shows it. Remaining minutes are the
                    // expiration minus now, divided by 60000, so 1,200,000 ms left reads as 20.
                    // The millisecond value is saved as autoInterval.
                    if (hasExistingShortCode) {
                        dialogMessage = getString(R.string.already_checked_in_title_text);
                        alertMessage = getString(R.string.already_checked_in_title_text);
                        String readableDate = existingShortCodeException.getExpiration() != null ? existingShortCodeException.getExpiration().toString() : "";
                        String expirationMessage = "e.getExpiration: " + readableDate;

                        checkInCodeContainerLinearLayout.setVisibility(View.VISIBLE);
                        checkInCodeTextView.setText(existingShortCodeException.getShortCardNumber());
                        checkInCodeValue = existingShortCodeException.getShortCardNumber();
                        if (existingShortCodeException.getExpiration() != null && existingShortCodeException.getExpiration() instanceof Date) {
                            long remainingMillis = existingShortCodeException.getExpiration().getTime() - new Date().getTime();
                            readableDate = "" + remainingMillis / 1000L / 60L;
                            AppUtil.saveStringToPrefs(StoreInfoActivity.this, "autoInterval", String.valueOf(remainingMillis));
                        }

                        // dialogMessage reads: the already-checked-in title, the code unless it is
                        // hidden, then the expiry prefix, the minutes and the suffix.
                        dialogMessage += " " + getString(R.string.already_dialog_checkin_short_card_num_text) + ((!isVisibleTokenGone) ? existingShortCodeException.getShortCardNumber() : "") + ". " +
                                getString(R.string.already_checkin_expires_prefix).trim() + " " + readableDate + getString(R.string.checkin_expires_suffix) + ".";
                        alertMessage =  getString(R.string.already_checkin_expires_prefix).trim() + " " + readableDate + getString(R.string.checkin_expires_suffix)+ ".";
                        // When the saved store preference matches this store's code after
                        // trimming, the code moves to loc_short_card_number, short_card_number is
                        // cleared and the printed card number is saved for the location.
                        if(((AppUtil.getStringToPrefs(StoreInfoActivity.this, "store")) != null) && AppUtil.getStringToPrefs(StoreInfoActivity.this, "store").trim().equals(store.getCode().trim())) {
                            AppUtil.saveStringToPrefs(StoreInfoActivity.this, "short_card_number", null);
                            AppUtil.saveStringToPrefs(StoreInfoActivity.this, "loc_short_card_number", existingShortCodeException.getShortCardNumber());
                            String cardNo = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString();
                            AppUtil.saveStringToPrefs(StoreInfoActivity.this, "loc_printed_card_number", cardNo);
                        }

                    } else {
                        // Already checked in but with no code is reported with the max-limit
                        // message, and no code is kept.
                        dialogMessage = getString(R.string.max_limit_exceed_title);
                        alertMessage = getString(R.string.max_limit_exceed_title);
                        checkInCodeValue = null;
                    }
                    errorOccurred = 1;
                } else if (result != null && result instanceof Exception) {
                    errorOccurred = 1;
                    Exception e = (Exception) result;
                    // A NullPointerException is reported with the already-checked-in title; any
                    // other exception gets the generic error title.
                    if (result instanceof NullPointerException) {
                        dialogMessage = getString(R.string.already_checked_in_title);
                        alertMessage = getString(R.string.already_checked_in_title);
                    } else {
                        dialogMessage = getString(R.string.error_dialog_title);
                        alertMessage = getString(R.string.error_dialog_title);
                    }
                    checkInCodeValue = null;
                    String message = e.getMessage();
                }
            } else {
                // successful check in
                CheckinReply checkinReply = (CheckinReply) result;
                boolean hasShortCode = checkinReply.getShortCardNumber() != null && checkinReply.getShortCardNumber().length() > 0;
                // Timing is parsed only when there is a code and a non-empty expiration. Otherwise
                // checkInMinutes keeps its old value, which is a single space at first.
                if (hasShortCode && checkinReply.getExpirationTime() != null && !checkinReply.getExpirationTime().equals("")) {
                    try {
                        // The expiration is parsed with a zone offset first. Minutes use
                        // whole-number division, so 899,000 ms gives 14.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                        Date checkInDate = simpleDateFormat.parse(checkinReply.getExpirationTime());
                        checkInDurationMillis = checkInDate.getTime() - new Date().getTime();
                        checkInMinutes = "" + checkInDurationMillis / 1000L / 60L;
                       // With pay-by-mobile enabled and the checkin feature, the shared Utils
                       // timer runs and autoInterval is saved. Otherwise this activity's
                       // applyTimer runs.
                       if(getResources().getBoolean(R.bool.is_pay_by_mobile_enabled)&& homeFeature.equalsIgnoreCase("checkin")) {
                          Utils.applyTimer(checkInDurationMillis, StoreInfoActivity.this, store);
                            AppUtil.saveStringToPrefs(StoreInfoActivity.this, "autoInterval", String.valueOf(checkInDurationMillis));
                        }else{
                            applyTimer(checkInDurationMillis);
                        }
                    } catch (Exception e) {
                       try {
                            String message = "Unable to get checkin duration: " + e.getMessage();
                            // Fallback parse without an offset, read in the device's default zone.
                            // This path also sets IsOtherStoreCheckedIn in the pay-by-mobile case,
                            // and it saves autoInterval in both cases.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date checkInDate = simpleDateFormat.parse(checkinReply.getExpirationTime());
                            checkInDurationMillis = checkInDate.getTime() - new Date().getTime();
                            checkInMinutes = "" + checkInDurationMillis / 1000L / 60L;
                            if(getResources().getBoolean(R.bool.is_pay_by_mobile_enabled)&& homeFeature.equalsIgnoreCase("checkin")) {
                                AppUtil.saveStringToPrefs(StoreInfoActivity.this, "IsOtherStoreCheckedIn", "true");
                                Utils.applyTimer(checkInDurationMillis, StoreInfoActivity.this, store);
                            }else{
                                applyTimer(checkInDurationMillis);
                            }
                           AppUtil.saveStringToPrefs(StoreInfoActivity.this, "autoInterval", String.valueOf(checkInDurationMillis));
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // The checked-in store's code is saved under CHECKED_STORE_CODE before the corp
                // check.
                preferencesManager.setStringValue(CHECKED_STORE_CODE, store.getCode());

                // A store named corp, ignoring case, also starts a store lookup with the new code.
                if (store != null && store.getName().equalsIgnoreCase("corp")) {
                    StoreDetailsTask storeDetailsTask = new StoreDetailsTask("corp", checkinReply.getShortCardNumber());
                    storeDetailsTask.execute();
                }
                checkInCodeValue = checkinReply.getShortCardNumber();
                dialogMessage = getString(R.string.dialog_checkin_short_text) + ((!isVisibleTokenGone) ? checkinReply.getShortCardNumber() : "") + ". "
                        + getString(R.string.checkin_expires_prefix).trim() + " " + checkInMinutes + getString(R.string.checkin_expires_suffix);
                // alertMessage feeds the pay-by-mobile popup. dialogMessage feeds the other
                // dialogs and the QR screen's error extra.
                alertMessage =  getString(R.string.store_info_code_valid) + checkInMinutes.trim() + getString(R.string.checkin_expires_suffix);

                // The code box is shown only when the reply carries a code.
                if(checkinReply.getShortCardNumber() != null) {
                    checkInCodeContainerLinearLayout.setVisibility(View.VISIBLE);
                    checkInCodeTextView.setText(checkinReply.getShortCardNumber());
                }
                // The same preference swap as in the already-checked-in case, which also clears
                // printed_card_number.
                if(((AppUtil.getStringToPrefs(StoreInfoActivity.this, "store")) != null) && AppUtil.getStringToPrefs(StoreInfoActivity.this, "store").trim().equals(store.getCode().trim())) {
                    AppUtil.saveStringToPrefs(StoreInfoActivity.this, "short_card_number", null);
                    AppUtil.saveStringToPrefs(StoreInfoActivity.this, "loc_short_card_number", checkinReply.getShortCardNumber());
                    AppUtil.saveStringToPrefs(StoreInfoActivity.this, "printed_card_number", null);
                    AppUtil.saveStringToPrefs(StoreInfoActivity.this, "loc_printed_card_number", checkinReply.getPrintedCardNumber());
                }
            }

            // QR features hand everything to QrCheckinDesign1: the interval, the code, the error
            // text when a failure occurred, and on success a rewrite of the card preferences with
            // corporate_checkin set to true. isClicked is not reset on this path.
            if(homeFeature.equalsIgnoreCase("qrcheckin") || homeFeature.equalsIgnoreCase("barcheckin")) {
                Intent intent = new Intent(getApplicationContext(), QrCheckinDesign1.class);
                intent.putExtra("auto_interval", checkInDurationMillis);
                intent.putExtra("checkincode", checkInCodeValue);
                intent.putExtra("toastErrorMessage", true);
                if (store != null) {
                    intent.putExtra("GroupCode", store.getCode());
                }
                if (errorOccurred != 0) {
                    intent.putExtra("ErrorMessage", dialogMessage);
                }
                intent.putExtra("IsStoreInfoCheckin", true);
                if (result instanceof CheckinReply) {
                    CheckinReply checkinReply = (CheckinReply) result;
                    AppUtil.saveStringToPrefs(StoreInfoActivity.this, "loc_short_card_number", null);
                    AppUtil.saveStringToPrefs(StoreInfoActivity.this, "short_card_number", checkinReply.getShortCardNumber());
                    AppUtil.saveStringToPrefs(StoreInfoActivity.this, "printed_card_number", checkinReply.getPrintedCardNumber());
                    AppUtil.saveStringToPrefs(StoreInfoActivity.this, "loc_printed_card_number", null);
                    AppUtil.saveStringToPrefs(StoreInfoActivity.this, "corporate_checkin", "true");

                }
                startActivity(intent);
            } else {
                // The custom popup requires the store's pay-by-mobile flag, the resource,
                // store_info_show_pop_up, design 1 and the checkin feature. With
                // is_show_alert_store_info_once, the popup appears the first time and isPBMAlert
                // is saved, and later check-ins get the plain app dialog.
                if (store.getIsPayByMobileActive() && getResources().getBoolean(R.bool.is_pay_by_mobile_enabled) && getResources().getBoolean(R.bool.store_info_show_pop_up) && isDesign1Enabled && homeFeature.equalsIgnoreCase("checkin")) {
                    if (getResources().getBoolean(R.bool.is_show_alert_store_info_once)) {
                        if (AppUtil.getBoolToPrefs(StoreInfoActivity.this, "isPBMAlert")) {
                            Utils.showAppDialog(StoreInfoActivity.this, null, dialogMessage, getHeight(), getWidth(), false, new Utils.OnAppDialogClickListener() {
                                @Override
                                public void onDialogClick(View buttonView) {
                                    isClicked = false;
                                }
                            });
                        }
                        else{
                            // The flag is saved before the first popup is shown, so only that
                            // check-in gets the custom popup.
                            AppUtil.saveBoolToPrefs(StoreInfoActivity.this, "isPBMAlert", true);
                            showCheckInDialog(StoreInfoActivity.this, checkInCodeValue);
                            isClicked = false;
                        }
                    } else {
                        showCheckInDialog(StoreInfoActivity.this, checkInCodeValue);
                        isClicked = false;
                    }
                }else {
                    // Otherwise the plain dialog is shown, and its button clears isClicked.
                    Utils.showAppDialog(StoreInfoActivity.this, null, dialogMessage,
                            getHeight(), getWidth(), false, new Utils.OnAppDialogClickListener() {
                                @Override
                                public void onDialogClick(View buttonView) {
                                    isClicked = false;
                                }
                            });
                    payMobileButton.setVisibility(View.GONE);
                }
                // This check decides the pay button's final visibility: the same conditions
                // without store_info_show_pop_up show it, overriding the hide in the branch above.
                if(store.getIsPayByMobileActive() && getResources().getBoolean(R.bool.is_pay_by_mobile_enabled) && isDesign1Enabled && homeFeature.equalsIgnoreCase("checkin")) {
                    payMobileButton.setVisibility(View.VISIBLE);
                }else{
                    payMobileButton.setVisibility(View.GONE);
                }

            }



        }

    }

    /**
     * Starts a store lookup that uses the given card number as the code, with no short code.
     */
    @Override
    public void callGetStoreDetails(String elxCardNumber) {
        StoreDetailsTask storeDetailsTask = new StoreDetailsTask(elxCardNumber);
        storeDetailsTask.execute();
    }


    /**
     * Looks up a store through AppUtil.sPxAPI by code, an optional short card number and the
     * current checkInMinutes, then passes the Store to Utils.enableUpdateUIForPBM. Offline, it
     * cancels before running. An exception is shown as a long toast of its text.
     */
    public class StoreDetailsTask extends AsyncTask<Void, Void, Object> {

        public String storeCode;
        public String shortCardNumber;

        public StoreDetailsTask(String storeCode) {
            this.storeCode = storeCode;
        }
        public StoreDetailsTask(String storeCode, String shortCardNumber) {
            this.storeCode = storeCode;
            this.shortCardNumber = shortCardNumber;
        }

        @Override
        protected Object doInBackground(final Void... params) {
            Object result;
            try {
                // checkInMinutes is read when the background work runs, so it reflects the latest
                // parsed check-in.
                result = AppUtil.sPxAPI.getStoresByCodeNumber(StoreInfoActivity.this, storeCode, shortCardNumber, checkInMinutes);
            } catch (Exception e) {
                result = e;
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(StoreInfoActivity.this)) {
                AppUtil.notConnectedToast(StoreInfoActivity.this);
                cancel(true);
            }
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            if (result instanceof Exception) {
                Toast.makeText(StoreInfoActivity.this, ((Exception) result).toString(), Toast.LENGTH_LONG).show();
            } else {
                // Any result that is not an exception is treated as a Store; a null result is
                // passed on as null.
                Store placeholderStore = (Store) result;
                Utils.enableUpdateUIForPBM(StoreInfoActivity.this, placeholderStore);
            }
        }
    }

    /**
     * Fetches the open check with available rewards for checkInCode at this store. Exceptions are
     * swallowed and leave a null result. A success with items opens PBMOpenCheckActivity; a
     * success without items shows the not-ready alert; any other result shows its errorMessage;
     * and null only closes the loader.
     */
    public class OpenCheckRewardsTask extends AsyncTask<Void, Void, Object> {
        public JSONObject responses = null;
        @Override
        protected Object doInBackground(Void... voids) {
            try {
                responses =  AppUtil.sPxAPI.
                        getOpenCheckWithAvailableRewardsBranded(StoreInfoActivity.this,checkInCode,store.getCode());
            } catch (Exception e) {}
            // Returns null when the request threw, because responses starts as null.
            return responses;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissLoadingFromActivity(StoreInfoActivity.this);
            // Stops after closing the loader when AppUtil.isActivityGone reports true, so no
            // dialog or screen is started.
            if (AppUtil.isActivityGone(StoreInfoActivity.this)) {
                return;
            }
            responses = (JSONObject) result;
            if (responses != null) {
                // Only a result field equal to success counts as success.
                if (responses.optString("result").equals("success")) {
                    try {
                        checkWithRewards = CheckWithRewardsJSON.fromJSON(responses);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // checkWithRewards is reset in onPreExecute, so a parse failure leaves that
                    // new object rather than an earlier check.
                    if (checkWithRewards != null && checkWithRewards.getCheck().getItems().size() != 0) {
                        if (!AppUtil.isConnected(getApplicationContext())) {
                            AppUtil.notConnectedToast(getApplicationContext());
                        } else {
                            Intent intent = new Intent(StoreInfoActivity.this, PBMOpenCheckActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("checkInCode", checkInCode);
                            intent.putExtra("storeCode", store.getCode());
                            intent.putExtra("storeName", store.getName());
                            startActivity(intent);
                        }
                    } else {
                        AppUtil.checkinCodeNotReadyAlert(StoreInfoActivity.this);
                    }
                } else {
                    showAlertDialog(responses.optString("errorMessage"));
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, the task cancels itself, so onPostExecute does not run and no loader is
            // shown.
            if (!AppUtil.isConnected(getApplicationContext())) {
                AppUtil.notConnectedToast(getApplicationContext());
                cancel(true);
            } else {
                checkWithRewards = new CheckWithRewards();
                showProgressDialog();
            }
        }
    }

    /**
     * Picks the restaurant to order from and routes to the menu, a basket transfer or the catering
     * screen. With native OlO and no MM, it scans the reply's restaurants array. Otherwise it uses
     * the given OrderServiceTypeObj: an OlO restaurant whose extref matches the store code counts
     * as a valid store, and anything else goes to the catering path under MM.
     */
    public void makeSelectedStoreRequest(JSONObject jsonObject,OrderServiceTypeObj orderServiceTypeObj){
        String restaurantId;
        boolean isValidStore = true;
        if (isNativeOloEnabled  && !isMonkeyMediaEnabled) {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            setRestaurantObject(jsonObject);
           JSONArray storesArray = jsonObject.optJSONArray("restaurants");
            restaurantId = "";
            // An empty restaurants array leaves restaurantId empty, which ends in the Store Id not
            // found toast.
            if(storesArray.length() > 0) {
                JSONObject restaurantJson;
                String storeExternalRef = "";
                for(int i = 0; i < storesArray.length(); i++) {
                    restaurantJson = storesArray.optJSONObject(i);
                    // restaurantId is updated on every pass, so without a match it ends as the
                    // last entry's id while vendorId stays unchanged. With entries 11/A and 22/B
                    // and store code a, both become 11; with code c, restaurantId is 22.
                    restaurantId = restaurantJson.optString("id");
                    storeExternalRef  = restaurantJson.optString("extref");
                    if(this.store != null && this.store.getCode().equalsIgnoreCase(storeExternalRef)) {
                        vendorId = restaurantId;
                        break;
                    }
                }
            }

        } else {
            if (jsonObject != null && jsonObject.length() > 0) {
                setRestaurantObject(jsonObject);
            }
            Restaurant restaurant = orderServiceTypeObj.getRestaurant();
            // Both branches set vendorId to the restaurant id; only the provider and isValidStore
            // differ.
            if (orderServiceTypeObj.getApiProvider().equalsIgnoreCase("OlO") && restaurant.getExtRef().equalsIgnoreCase(this.store.getCode())) {
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                restaurantId = restaurant.getId();
                vendorId = restaurant.getId();
            } else {
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                restaurantId = restaurant.getId();
                vendorId = restaurant.getId();
                isValidStore = false;
            }
        }
        if (!TextUtils.isEmpty(restaurantId)) {
            if (isValidStore) {
                // A different last store saves the new id and moves on, then clears basket cost,
                // BasketID and the item count. showNextScreen runs first, so a transfer reads the
                // old BasketID before it is cleared. The same store either opens the menu or
                // transfers the basket.
                if (isStoreIdAvailable()) {
                    if (!(getLastStoreID().equalsIgnoreCase(restaurantId))) {
                        saveStoreID(restaurantId);
                        showNextScreen(restaurantId);
                        preferencesManager.setStringValue("basketCost", "");
                        preferencesManager.setStringValue("BasketID", "");
                        // The basket item count is reset only when it is above zero.
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                        }
                    } else if(!isShowBasketScreen()){
                        openMenuScreen(restaurantId);
                    }else {
                        transferBasket(restaurantId);
                    }
                } else {
                    saveStoreID(restaurantId);
                    showNextScreen(restaurantId);
                }
            } else {
                // For catering, a change of store resets the catering selections, the MM basket
                // response, the subtotal, the basket cost, BasketID and the count. After that, the
                // service object is saved and the catering screen opens.
                if (isStoreIdAvailable()) {
                    if (!(getLastStoreID().equalsIgnoreCase(restaurantId))) {
                        preferencesManager.setBooleanValue("catering_add_more_clicked", false);
                        preferencesManager.setStringValue("catering_item_request", "");
                        Utils.saveMmCreateBasketResponse(this, new CreateBasket());
                            saveStoreID(restaurantId);
                            Utils.clearGetSubTotal();
                            preferencesManager.setStringValue("basketCost", "");
                            preferencesManager.setStringValue("BasketID", "");
                            if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                                Utils.saveBasketProductListCount(getApplicationContext(), 0);
                            }
                    }
                } else {
                    saveStoreID(restaurantId);
                }
                Gson gson = new Gson();
                // Gson turns the OrderServiceTypeObj into a JSON string before it is saved.
                String orderServiceObj = gson.toJson(orderServiceTypeObj);
                saveOrderServiceTypeObject(orderServiceObj);
                Intent intent = new Intent(StoreInfoActivity.this, CateringDetailsScreenActivity.class);
                intent.putExtra(STORE_ID, vendorId);
                intent.putExtra(STORE, store);
                startActivity(intent);
            }
        } else {
            Utils.showToastMessage(this, "Store Id not found");
        }
    }
    /**
     * Without the basket screen, the menu opens for vendorId; with it, the saved basket is
     * transferred to restaurantId.
     */
    public void  showNextScreen(String restaurantId){
        if(!isShowBasketScreen()){
            openMenuScreen(vendorId);
        }else {
            transferBasket(restaurantId);
        }
    }

    /**
     * One entry of the action list. clickPosition holds the placement read from resources, which
     * selects the behaviour; it is not the entry's position in the list.
     */
    public class StoreInfoActionInfo {
        public int clickPosition;
        public String actionName;
        public String iconName;
        public String url;

        public StoreInfoActionInfo(int clickPosition, String actionName, String iconName, String url) {
            this.clickPosition = clickPosition;
            this.actionName = actionName;
            this.iconName = iconName;
            this.url = url;
        }

        public String getActionName() {
            return actionName;
        }

        public int getClickPosition() {
            return clickPosition;
        }

        public String getIconName() {
            return iconName;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Declared Monday first, to match the order of entries in the hours string.
     */
    public enum WeekDay
    {
        Mon,
        Tue,
        Wed,
        Thu,
        Fri,
        Sat,
        Sun
    }


    /**
     * One day's open and close times as normalised strings. Null times are returned as empty
     * strings, so the comparisons never see null, and an empty time fails to parse and marks the
     * day closed.
     */
    public class DayHours
    {

        public WeekDay dayType;
        public String startTime;
        public String endTime;

        public DayHours(WeekDay  dayType, String startTime, String endTime)
        {
            this.dayType = dayType;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public WeekDay getDayType()
        {
            return dayType;
        }

        public String getEndTime()
        {
            if (endTime != null)
                return endTime;
            else
                return "";
        }

        public String getStartTime()
        {
            if (startTime != null)
                return startTime;
            else
                return "";
        }
    }
}
