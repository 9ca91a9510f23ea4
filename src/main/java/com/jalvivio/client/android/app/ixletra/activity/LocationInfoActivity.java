/*
 * Shows one store on a Google map and, when the user taps the marker's info window, resolves that
 * store to a backend restaurant and routes to the next ordering screen. onCreate reads feature
 * flags and intent extras, sizes the header, requests the map asynchronously and shows a loader;
 * setMarker then places the marker, hides the loader and wires the info-window tap to
 * fetchRestaurantStoreNumber. That method picks a path from takeoutNavigationEnabled,
 * isOpenDiningEnabled and isMonkeyMediaEnabled and either opens StoreInfoActivity, reuses a cached
 * store response or calls ApiService, whose results come back through onResponse and onError keyed
 * by request tag. Chained steps share the fields storeId, restaurantJson, storeResponseArray and
 * pendingRequestTag, values kept through PreferencesManager such as StoreId and BasketID, and the
 * provider held by ApiProvider.getInstance(), which each branch sets before it calls the API.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.api.json.OrderServiceSelectionJSON;
import com.jalvivio.client.android.app.ixletra.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.ixletra.api.model.CreateBasket;
import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceType;
import com.jalvivio.client.android.app.ixletra.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.ixletra.api.Restaurant;
import com.jalvivio.client.android.app.ixletra.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import app.ixletra.listeners.LocationMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity.storeLocalResponse;
import static com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity.storeLocalResponseList;
import static com.jalvivio.client.android.app.util.AppUtil.getBoolToPrefs;
import static com.jalvivio.client.android.app.util.AppUtil.sPxAPI;

public class LocationInfoActivity extends BaseActivity implements View.OnClickListener, NetworkListener
{
    public PreferencesManager preferencesManager;
    /**
     * Both permissions are checked in setMarker; the my-location layer is turned on only when
     * every entry here is granted.
     */
    public String[] locationPermissions = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
    /**
     * Screen size in pixels from BaseActivity; the header, the icons and the info-window margins
     * are all computed as fractions of these two values.
     */
    public int screenWidth, screenHeight;
    public RelativeLayout slideMenuLayout;
    public ImageView slideMenuImageView, slideMenuHomeImageView;
    public TextView slideMenuTitleTextView;
    public LinearLayout orderProgressBarLayout, locationInfoParentLinearLayout;
    public GoogleMap googleMap;
    public Store store;
    public ProgressDialog progressDialog;
    /**
     * The marker icon source and its 100x100 scaled copy; the delayed runnable in setMarker reads
     * scaledMarkerBitmap after setMarker has returned.
     */
    public Bitmap markerBitmap, scaledMarkerBitmap;
    public BitmapDrawable markerDrawable;
    /**
     * isStoreInfoPreviousScreen and isSideDrawerLocationEnabled come from the launching intent
     * built by start; takeoutNavigationEnabled is read from resources in onCreate.
     */
    public boolean isStoreInfoPreviousScreen, takeoutNavigationEnabled = false, isSideDrawerLocationEnabled;
    public static final String IS_STORE_INFO_PREVIOUS_SCREEN = "IsStoreInfoPreviousScreen";
    public static final String IS_SIDE_DRAWER_LOACTION_ENABLE = "isSideDrawerLocationEnable";
    public static final String BASKET_COST = "basketCost";
    public ApiService apiService;
    /**
     * Provider responses for the current store, one slot per provider; openOrderServiceScreen
     * parses it and needs at least one element to go on.
     */
    public JSONArray storeResponseArray = new JSONArray();
    /**
     * Slot positions in storeResponseArray: an OlO response goes to 0 and the MM wrapper to 1.
     * JSONArray.put(int, Object) pads any gap with null, so an MM-only result on an empty array
     * gives a length of 2 with null at index 0.
     */
    public static int MM_RESTAURANT_OBJECT = 1, OLO_RESTAURANT_OBJECT = 0;
    /**
     * isStoreInfoEnabled is not assigned anywhere in this class, so openStoreInfo passes its
     * default false.
     */
    public boolean isNativeOloEnabled = false, isMonkeyMediaEnabled = false, isOpenDiningEnabled = false, isStoreInfoEnabled;
    public List<OrderServiceType> orderServiceTypes = new ArrayList<>();
    /**
     * isCateringEnabled starts true, is overwritten from the cache, reset to true on a cache miss
     * and set false when an OlO response is stored; openOrderServiceScreen uses it to choose the
     * catering screen.
     */
    public boolean isCateringEnabled = true, isDesign1Enabled, isGifAvailable;
    /**
     * Animated loader used in place of progressDialog when both isDesign1Enabled and
     * isGifAvailable are true; showLoadingDialog, dismissLoadingDialog and setMarker all choose
     * between the two with that same test.
     */
    public Dialog validSelectionDialog;
    /**
     * storeId holds the backend restaurant id taken from responses, not the map store's code.
     * pendingRequestTag names the request to send once an authorization grant succeeds; it starts
     * empty, so no follow-up matches until a path sets it.
     */
    public String storeId, pendingRequestTag = "";
    /**
     * Allows one guest-token fallback after a failed grant; it is cleared on a successful grant
     * and after the second failure.
     */
    private boolean isAuthGrantRetried = false;
    public boolean isSignedIn = false;
    /**
     * Latest restaurant response, read by validateOrderOptions and by the address-validation and
     * order-update branches of onResponse.
     */
    public JSONObject restaurantJson;
    /**
     * Request tags compared in onResponse and onError; several of them also serve as
     * pendingRequestTag values that say which request to send after a grant.
     */
    private static final String RESTAURANTS_BY_REF_REQUEST_TAG = "restaurants_byref";
    private static final String AUTH_GRANT_REQUEST_TAG = "get_auth_grant_tag";
    private static final String REFRESH_TOKEN_REQUEST_TAG = "get_refresh_token_tag";
    private static final String BASKET_TRANSFER_REQUEST_TAG = "basket_transfer_tag";
    private static final String POST_CREATE_BASKET_REQUEST_TAG = "post_create_basket_tag";
    private static final String CREATE_OPEN_DINING_ORDER = "create_open_dining_order";
    private static final String ADD_ITEM_TO_EXISTING_ORDER = "add_item_to_existing_order_open_dining_tag";
    private static final String ADD_COUPONS_TO_ORDER = "add_coupons_to_order_open_dining_tag";
    private static final String UPDATE_DELIVERY_ADDRESS = "update_delivery_address";
    private static final String VALIDATE_OD_ADDRESS = "validate_od_address_tag";
    private static final String POST_UPDATE_ORDER = "post_update_order_tag";

    /**
     * Reads flags and extras, sizes the header, asks for the map and shows a loader that setMarker
     * later dismisses. The loader is shown only when the network is available; without it, a
     * no-internet message appears instead and there is nothing for setMarker to hide.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_info);
        preferencesManager = new PreferencesManager(this);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Signed-in state is captured once here; every later branch uses this snapshot, so a
        // sign-in made elsewhere is not seen until the activity is created again.
        isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
        takeoutNavigationEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isNativeOloEnabled = getResources().getBoolean(R.bool.is_native_olo_enabled);
        isMonkeyMediaEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);
        isOpenDiningEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);

        // The activity is both the context and the NetworkListener, so every API result for this
        // screen returns through onResponse or onError.
        apiService = new ApiService(this, this, LocationInfoActivity.class.getSimpleName());

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationInfoParentLinearLayout = findViewById(R.id.locationInfoParentLinearLayout);
        slideMenuLayout = findViewById(R.id.slideMenuLayout);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);

        LinearLayout mapLayout = findViewById(R.id.mapLayout);
        // The store extra is the one put by start; the isMonkeyMediaEnabled path of
        // fetchRestaurantStoreNumber reads this field rather than its parameter.
        store = (Store) getIntent().getSerializableExtra("store");
        isStoreInfoPreviousScreen = getIntent().getBooleanExtra(IS_STORE_INFO_PREVIOUS_SCREEN, false);
        isSideDrawerLocationEnabled = getIntent().getBooleanExtra(IS_SIDE_DRAWER_LOACTION_ENABLE, false);
        SupportMapFragment supportMapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is delivered later through LocationMapReadyCallback, which receives this
        // activity; setMarker dereferences googleMap, which this class never assigns, so it has to
        // be set before setMarker runs.
        supportMapFragment.getMapAsync(new LocationMapReadyCallback(this));

        // Takeout and OpenDining builds keep the layout's own background and use the location-info
        // title; other builds get the locations-map title and the generic background drawable.
        if (takeoutNavigationEnabled || isOpenDiningEnabled){
            slideMenuTitleTextView.setText(getString(R.string.location_info_title_text));
        } else {
            slideMenuTitleTextView.setText(getString(R.string.locations_map_title));
            locationInfoParentLinearLayout.setBackground(getResources().getDrawable(R.drawable.background));
        }
        // The home icon replaces the menu icon, and its click reaches onClick, which opens the
        // home screen.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);

        isGifAvailable = AppUtil.isGifAvaialble(this);
        isDesign1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
        validSelectionDialog = AppUtil.createLoaderDialog(this);

        orderProgressBarLayout = findViewById(R.id.layoutOrderProgressBar);

        if (getResources().getBoolean(R.bool.is_letter_spacing_applied))
        {
            // Stretches glyphs horizontally by 20% to approximate letter spacing, since this is a
            // scale on the text rather than real tracking.
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);

        // Sizes are proportional to the screen: on 1080x1920, header = (int)(1920*0.0899) = 172
        // px, side margin = (int)(1080*0.0370) = 39 px and icon side = (int)(1080*0.0864) = 93 px.
        int headerHeight = (int) (screenHeight * 0.0899);
        int leftRightImagePadding = (int) (screenWidth * 0.0370);
        int imageWidthHeight = (int) (screenWidth * 0.0864);

        // These casts depend on the parents in activity_location_info: the header and the home
        // icon sit in LinearLayouts, the menu icon in a RelativeLayout; another parent type would
        // throw ClassCastException.
        LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        headerLayoutParams.height = headerHeight;
        slideMenuLayout.setLayoutParams(headerLayoutParams);

        RelativeLayout.LayoutParams slideMenuImageParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        slideMenuImageParams.setMargins(leftRightImagePadding, 0, leftRightImagePadding, 0);
        slideMenuImageParams.width = imageWidthHeight;
        slideMenuImageParams.height = imageWidthHeight;
        slideMenuImageView.setLayoutParams(slideMenuImageParams);

        LinearLayout.LayoutParams homeImageParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        homeImageParams.setMargins(leftRightImagePadding, 0, leftRightImagePadding, 0);
        homeImageParams.width = imageWidthHeight;
        homeImageParams.height = imageWidthHeight;
        slideMenuHomeImageView.setLayoutParams(homeImageParams);
        slideMenuHomeImageView.setOnClickListener(this);
        // Marks the Location step in the shared order progress bar.
        Utils.showOrderProgressBar(this, orderProgressBarLayout, "Location");

        // The loader chosen here must match the one setMarker and dismissLoadingDialog hide, which
        // is why all three test isDesign1Enabled and isGifAvailable together.
        if (Utils.isNetworkAvailable(this))
        {
            if (isDesign1Enabled && isGifAvailable){
                validSelectionDialog.show();
            } else {
                progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        } else {
            if (takeoutNavigationEnabled){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            } else {
                AppUtil.showToast(this, getResources().getString(R.string.no_internet_text), false);
            }
        }
    }

    /**
     * Places the store on the map, hides the loader from onCreate, installs the custom info
     * window, centres the camera at zoom 15, turns on my-location when allowed and sends
     * info-window taps to fetchRestaurantStoreNumber. The MissingPermission lint is suppressed
     * because the checks below guard setMyLocationEnabled.
     */
    @SuppressLint("MissingPermission")
    public void setMarker(final Store store)
    {
        try
        {
            // Mirrors dismissLoadingDialog; progressDialog is set to null so the next
            // showLoadingDialog builds a fresh dialog.
            if (isDesign1Enabled && isGifAvailable){
                if (validSelectionDialog != null){
                    validSelectionDialog.dismiss();
                }
            } else if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // The marker is added with only a position; its icon is applied in the delayed
            // runnable further down.
            final Marker marker = googleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(store.getLatitude(), store.getLongitude())));
            markerDrawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.new_order_location_icon);
            markerBitmap = markerDrawable.getBitmap();
            // Scaled to a fixed 100x100 pixels whatever the screen density; false turns off
            // bilinear filtering.
            scaledMarkerBitmap = Bitmap.createScaledBitmap(markerBitmap, 100, 100, false);

            // The adapter is installed before showInfoWindow runs in the delayed runnable, so the
            // custom bubble is the one shown.
            googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(store));
            LatLng latLng = new LatLng(store.getLatitude(), store.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // hasPermission starts true when there is no LocationManager or its GPS provider is
            // enabled, then turns false if any listed permission is not granted; with GPS disabled
            // the my-location layer therefore stays off.
            boolean hasPermission = (locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
            if (hasPermission){
                for (String permission : locationPermissions)
                {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    {
                        hasPermission = false;
                        break;
                    }
                }
            }
            // On API 24 and lower only the loop above decides; on newer versions both permissions
            // are checked again through the Activity method before the layer is enabled.
            if (hasPermission && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N
                                    || checkSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    && checkSelfPermission(ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
                googleMap.setMyLocationEnabled(true);
            }

            // Tapping the bubble, not the marker itself, starts store resolution for the store
            // passed to setMarker.
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
            {
                @Override
                public void onInfoWindowClick(Marker marker)
                {
                    fetchRestaurantStoreNumber(store);
                }
            });

            // The icon swap and showInfoWindow are posted 100 ms later on this thread's looper;
            // the runnable uses the final marker captured here and the scaledMarkerBitmap field.
            if (marker != null)
            {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(scaledMarkerBitmap));
                        marker.showInfoWindow();
                    }
                }, 100);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the intent for this screen with the store as a Serializable extra, matching
     * getSerializableExtra in onCreate, plus both flags. FLAG_ACTIVITY_CLEAR_TOP closes any
     * activities above an instance of this screen already in the task.
     */
    public static void start(Context context, Store store, boolean isStoreInfoPreviousScreen, boolean isSideDrawerLocationEnabled)
    {
        Intent intent = new Intent(context, LocationInfoActivity.class);
        intent.putExtra("store", store);
        intent.putExtra(IS_STORE_INFO_PREVIOUS_SCREEN, isStoreInfoPreviousScreen);
        intent.putExtra(IS_SIDE_DRAWER_LOACTION_ENABLE, isSideDrawerLocationEnabled);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * Resolves the tapped store to a backend restaurant and moves on, choosing a path by flag in
     * this order: takeoutNavigationEnabled, isOpenDiningEnabled, isMonkeyMediaEnabled. A path that
     * sends a request returns and continues in onResponse or onError; a path that falls out of its
     * branch reaches openStoreInfo("") at the end.
     */
    public void fetchRestaurantStoreNumber(Store store)
    {
        saveStoreObject(store);
        // In takeout mode the current provider decides: MM looks up by external store number, any
        // other non-OlO provider does nothing, and OlO looks up by store code only for guests or
        // signed-in users; an OlO user who is neither ends at openStoreInfo.
        if (takeoutNavigationEnabled)
        {
            if (ApiProvider.getInstance().getApiCurrentProvider() != ApiProvider.Provider.OlO)
            {
                if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM)
                {
                    showLoadingDialog();
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                }
                return;
            }
            if (getBoolToPrefs(this, "isguest") || isSignedIn){
                showLoadingDialog();
                apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getCode());
                return;
            }
        } else if (isOpenDiningEnabled) {
            // OpenDining needs an OD guest or a signed-in user. With a card number the lookup
            // waits for an authorization grant, and pendingRequestTag tells the grant branch of
            // onResponse to send it; without one the lookup goes out directly.
            if (getBoolToPrefs(this, "isODGuest") || isSignedIn){
                showLoadingDialog();
                // Selects Provider.OPENDINING in the shared ApiProvider before either request on
                // this path.
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                if (sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(sPxAPI.getCardNumber())){
                    pendingRequestTag = RESTAURANTS_BY_REF_REQUEST_TAG;
                    apiService.makeRequestAuthorizationGrant(sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                } else {
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                }
                return;
            }
        } else if (isMonkeyMediaEnabled)
        {
            // From here the activity's store field, taken from the intent, is used rather than the
            // method parameter, and network access is required before anything else.
            if (Utils.isNetworkAvailable(this) && this.store != null){
                // storeLocalResponseList is a static list shared with NewOrderActivity; a
                // case-insensitive match on store code reuses the cached responses and catering
                // flag and opens the order service screen without any request.
                if (storeLocalResponseList != null && storeLocalResponseList.size() > 0)
                {
                    int storeLocalResponsePosition = -1;
                    boolean storeAvailableLocally = false;
                    for (int i = 0; i < storeLocalResponseList.size(); i++)
                    {
                        if (storeLocalResponseList.get(i).getStoreId().equalsIgnoreCase(this.store.getCode())){
                            storeAvailableLocally = true;
                            storeLocalResponsePosition = i;
                            isCateringEnabled = storeLocalResponseList.get(storeLocalResponsePosition).isCateringEnabled();
                            break;
                        }
                    }
                    if (storeAvailableLocally){
                        storeResponseArray = storeLocalResponseList.get(storeLocalResponsePosition).getStoreResponse();
                        saveStoreObject(this.store);
                        openOrderServiceScreen();
                    } else {
                        // Cache miss: catering is reset to true, and without
                        // takeoutNavigationEnabled no lookup is made and store info opens instead.
                        showLoadingDialog();
                        isCateringEnabled = true;
                        if (takeoutNavigationEnabled) {
                            storeResponseArray = new JSONArray();
                            if (isNativeOloEnabled){
                                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
                                // With native OlO, guests and signed-in users get a lookup by
                                // store code; anyone else goes straight to store info.
                                if (getBoolToPrefs(this, "isguest") || isSignedIn){
                                    saveStoreObject(this.store);
                                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, this.store.getCode());
                                } else {
                                    dismissLoadingDialog();
                                    openStoreInfo("");
                                }
                            } else if (!isMonkeyMediaEnabled){
                                saveStoreObject(this.store);
                                dismissLoadingDialog();
                                openStoreInfo("");
                            } else {
                                // MM lookups use the external store number, not the store code
                                // used for OlO.
                                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                                apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, this.store.getExternalStoreNumber());
                            }
                        } else {
                            dismissLoadingDialog();
                            openStoreInfo("");
                        }
                    }
                } else {
                    // No cached list at all: the same choices as a cache miss, except that the OlO
                    // lookup here does not require guest or signed-in state and isCateringEnabled
                    // is left as it was.
                    showLoadingDialog();
                    saveStoreObject(this.store);
                    if (takeoutNavigationEnabled){
                        storeResponseArray = new JSONArray();
                        if (isNativeOloEnabled){
                            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
                            apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, this.store.getCode());
                        } else if (!isMonkeyMediaEnabled) {
                            dismissLoadingDialog();
                            openStoreInfo("");
                        } else {
                            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                            apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, this.store.getExternalStoreNumber());
                        }
                    } else {
                        dismissLoadingDialog();
                        openStoreInfo("");
                    }
                }
            } else {
                if(takeoutNavigationEnabled) {
                    Utils.showInternetConnectionAlertMsg(this);
                } else {
                    AppUtil.showToast(this, getResources().getString(R.string.no_internet_text), false);
                }
            }
            // This branch always returns, so openStoreInfo below is reached only from the takeout
            // and OpenDining branches or when none of the three flags is set.
            return;
        }
        openStoreInfo("");
    }

    /**
     * Parses storeResponseArray into order service types and opens either the catering details
     * screen or the menu, resetting basket state first when this store differs from the one saved
     * in StoreId. An empty array or an empty parse result shows the store-number-not-found toast
     * instead.
     */
    public final void openOrderServiceScreen()
    {
        if (storeResponseArray != null && storeResponseArray.length() > 0){
            orderServiceTypes = OrderServiceSelectionJSON.fromType(storeResponseArray);
            if (orderServiceTypes != null && !orderServiceTypes.isEmpty()){
                Intent orderServiceSelectionIntent;
                saveStoreObject(store);
                // First store ever: save its code and clear the saved service type. A different
                // store from last time also clears BasketID, the basket product count and
                // BASKET_COST so the old store's basket is not carried over.
                if (!isStoreIdAvailable()){
                    saveStoreID(store.getCode());
                    preferencesManager.setStringValue("selected_order_service_type", "");
                } else {
                    if (!getLastStoreID().equalsIgnoreCase(store.getCode())){
                        preferencesManager.setStringValue("BasketID", "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0)
                        {
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                        }
                        preferencesManager.setStringValue(BASKET_COST, "");
                        saveStoreID(store.getCode());
                        preferencesManager.setStringValue("selected_order_service_type", "");
                    }
                }
                String orderServiceType = preferencesManager.getStringValue("selected_order_service_type");
                // Catering opens only when enabled and not already the saved choice, and the
                // choice is then saved as Catering. Example with catering on: the first tap opens
                // catering, a second tap for the same store opens the menu, and a store change
                // clears the choice so catering opens again.
                if (isCateringEnabled && !orderServiceType.equalsIgnoreCase("Catering"))
                {
                    preferencesManager.setStringValue("selected_order_service_type", "Catering");
                    orderServiceSelectionIntent = new Intent(this, CateringDetailsScreenActivity.class);
                } else {
                    orderServiceSelectionIntent = new Intent(this, MenuActivity.class);
                }
                orderServiceSelectionIntent.putExtra("storeId", storeId);
                orderServiceSelectionIntent.putExtra("store", store);
                startActivity(orderServiceSelectionIntent);
                dismissLoadingDialog();
            } else {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();
            }
        } else {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), getString(R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the home icon registers this listener; clicks from any other view id are ignored.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.slideMenuHomeImageView:
                Utils.showHomeScreen(this);
                break;
        }
    }

    /**
     * Maps the string tag to a small int, then dispatches on that int. The loader is dismissed
     * first for every response; branches that send another request show it again where needed.
     */
    @Override
    public <T> void onResponse(T response, String tag)
    {
        int apiRequestTag = -1;
        dismissLoadingDialog();
        switch (tag){
            case RESTAURANTS_BY_REF_REQUEST_TAG:
                apiRequestTag = 2;
                break;
            case AUTH_GRANT_REQUEST_TAG:
                apiRequestTag = 1;
                break;
            case CREATE_OPEN_DINING_ORDER:
                apiRequestTag = 5;
                break;
            // There is no break here, so execution continues into the next case and the value ends
            // as 3: a created basket and a transferred basket are both handled by
            // handleBasketCreated.
            case POST_CREATE_BASKET_REQUEST_TAG:
                apiRequestTag = 4;
                dismissLoadingDialog();
            case BASKET_TRANSFER_REQUEST_TAG:
                apiRequestTag = 3;
                break;
            case ADD_COUPONS_TO_ORDER:
                apiRequestTag = 7;
                break;
            case ADD_ITEM_TO_EXISTING_ORDER:
                apiRequestTag = 6;
                break;
            case REFRESH_TOKEN_REQUEST_TAG:
                apiRequestTag = 0;
                break;
            case UPDATE_DELIVERY_ADDRESS:
                apiRequestTag = 8;
                break;
            case VALIDATE_OD_ADDRESS:
                apiRequestTag = 9;
                break;
            case POST_UPDATE_ORDER:
                apiRequestTag = 10;
                break;
        }
        // Values 6 and 7 have no case below, so those responses only dismiss the loader; an
        // unknown tag stays -1 with the same result.
        switch (apiRequestTag){
            // The refreshed token is stored in sPxAPI and the grant is requested again with its
            // new access token; a parse failure is printed and the grant is still requested with
            // the previous token.
            case 0:
                try {
                    sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                break;
            // Grant succeeded: the retry flag is cleared, authorizationGrant is saved as
            // saveODAccessToken, which validateDeliveryAddress later sends, and the request named
            // by pendingRequestTag goes out. A missing key is printed and the follow-up still runs
            // with the token saved before; pendingRequestTag is not cleared here.
            case 1:
                isAuthGrantRetried = false;
                try {
                    JSONObject grantJson = new JSONObject(response.toString());
                    String odAccessToken = grantJson.getString("authorizationGrant");
                    preferencesManager.setStringValue("saveODAccessToken", odAccessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pendingRequestTag.equalsIgnoreCase(RESTAURANTS_BY_REF_REQUEST_TAG)) {
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                } else if (pendingRequestTag.equalsIgnoreCase(CREATE_OPEN_DINING_ORDER)) {
                    // Delivery orders send the first saved DeliveryAddress; with no saved address
                    // no order is created.
                    String orderType = preferencesManager.getStringValue("ODOrderType");
                    if (orderType.equalsIgnoreCase("delivery")){
                        List<ODAddress> odAddressesList = preferencesManager.getListValueOD("DeliveryAddress");
                        if (odAddressesList != null && odAddressesList.size() > 0){
                            apiService.createEmptyOrderInOpenDining(storeId, preferencesManager.getStringValue("ODOrderType"), odAddressesList.get(0).getAddress(),
                                    odAddressesList.get(0).getAddress_line_2(), odAddressesList.get(0).getZip());
                        }
                    } else {
                        apiService.createEmptyOrderInOpenDining(storeId, preferencesManager.getStringValue("ODOrderType"), "", "", "");
                    }
                } else if (pendingRequestTag.equalsIgnoreCase(UPDATE_DELIVERY_ADDRESS)) {
                    showLoadingDialog();
                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    List<ODAddress> odAddressesList = preferencesManager.getListValueOD("DeliveryAddress");
                    if (odAddressesList != null && odAddressesList.size() > 0){
                        apiService.updateDeliveryAddressinBasket(preferencesManager.getStringValue("BasketID"), odAddressesList.get(0).getAddress(),
                                odAddressesList.get(0).getAddress_line_2(), odAddressesList.get(0).getZip(), true);
                    }
                } else if (pendingRequestTag.equalsIgnoreCase(POST_UPDATE_ORDER)){
                    apiService.makeOrderTypeUpdateOD(getBasketId(), preferencesManager.getStringValue("ODOrderType"), "", "", "");
                } else if (pendingRequestTag.equalsIgnoreCase(VALIDATE_OD_ADDRESS)) {
                    validateDeliveryAddress();
                }
                break;
            // Restaurant lookup succeeded; onError calls the same handler with isError true.
            case 2:
                getByRefResponse(response.toString(), false);
                break;
            // The order_id from the response becomes the new basket id; SelectedItem is cleared
            // when a basket id already existed, and an empty order_id leaves BasketID unchanged.
            // Navigation then continues with storeId from the earlier lookup.
            case 5:
                try {
                    JSONObject orderJson = new JSONObject(response.toString());
                    String basketIdOpenDining = orderJson.optString("order_id");
                    if (isBasketIdAvailable()) {
                        clearBasketId();
                    }
                    if (!TextUtils.isEmpty(basketIdOpenDining)) {
                        saveBasketID(basketIdOpenDining);
                    }
                    openNextScreen(storeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // After the delivery address is updated it is validated, directly without a card
            // number or through a grant with one.
            case 8:
                if (sPxAPI.getCardNumber() == null || TextUtils.isEmpty(sPxAPI.getCardNumber())){
                    validateDeliveryAddress();
                } else {
                    pendingRequestTag = VALIDATE_OD_ADDRESS;
                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.makeRequestAuthorizationGrant(sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                }
                break;
            // The restaurant is selected only when both located and can_deliver read as the string
            // true; otherwise the first saved address appears in a sorry alert. A missing key or
            // an empty address list throws, and the catch only prints it, so no dialog appears.
            case 9:
                try {
                    JSONObject validationJson = new JSONObject(response.toString());
                    if (validationJson.getString("located").equalsIgnoreCase("true")
                            && validationJson.getString("can_deliver").equalsIgnoreCase("true")){
                        handleRestaurantSelection(restaurantJson, storeId);
                    } else {
                        List<ODAddress> odAddressesList = preferencesManager.getListValueOD("DeliveryAddress");
                        showAlertDialog("SORRY WE CAN'T DELIVER TO", odAddressesList.get(0).getAddress() + ", "
                                + odAddressesList.get(0).getAddress_line_2() + ", " + odAddressesList.get(0).getZip());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // After the order type update, pickup must be supported (takeout true) before
            // selection continues with storeId.
            case 10:
                dismissLoadingDialog();
                try {
                    if (restaurantJson != null && restaurantJson.getBoolean("takeout")){
                        handleRestaurantSelection(restaurantJson, storeId);
                    } else {
                        showAlertDialog("SORRY", getResources().getString(R.string.restaurant_not_support_pickup));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                handleBasketCreated(response, storeId);
                break;
        }
    }

    /**
     * Hides the loader for every failure. A failed restaurant lookup goes to getByRefResponse with
     * isError true, which may switch to another provider, and the listed order, basket and address
     * tags show a service error message; any other tag is ignored.
     */
    @Override
    public void onError(Object error, String tag)
    {
        dismissLoadingDialog();
        if (tag.equalsIgnoreCase(REFRESH_TOKEN_REQUEST_TAG)) {
            // a failed token refresh is not handled here
        } else if (tag.equalsIgnoreCase(AUTH_GRANT_REQUEST_TAG)) {
            // A failed authorization grant falls back once to requesting a guest token with the stored
            // email, card number and refresh token.
            if (!isAuthGrantRetried) {
                // Setting the flag first stops a loop: a second grant failure shows the error and
                // resets the flag, so a later chain can fall back once again.
                isAuthGrantRetried = true;
                showLoadingDialog();
                apiService.makeRequestGuestToken(preferencesManager.getStringValue("emailaddress"),
                        sPxAPI.getCardNumber(), sPxAPI.getTokenInfo().getRefreshToken());
                return;
            }
            isAuthGrantRetried = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (tag.equalsIgnoreCase(RESTAURANTS_BY_REF_REQUEST_TAG)) {
            getByRefResponse(error.toString(), true);
        } else if (tag.equalsIgnoreCase(BASKET_TRANSFER_REQUEST_TAG) || tag.equalsIgnoreCase(POST_CREATE_BASKET_REQUEST_TAG) || tag.equalsIgnoreCase(CREATE_OPEN_DINING_ORDER)
                || tag.equalsIgnoreCase(ADD_ITEM_TO_EXISTING_ORDER) || tag.equalsIgnoreCase(ADD_COUPONS_TO_ORDER) || tag.equalsIgnoreCase(UPDATE_DELIVERY_ADDRESS)
                || tag.equalsIgnoreCase(VALIDATE_OD_ADDRESS) || tag.equalsIgnoreCase(POST_UPDATE_ORDER)){
            Utils.showServiceErrorMessage(this, error);
        }
    }

    /**
     * Parses the basket, marks the basket screen as first-time, clears the product count, clears
     * guest info for takeout users who are not signed in, stores the new basket id and continues
     * to openNextScreen. A response that is not a JSON object is printed and nothing further
     * happens.
     */
    public final void handleBasketCreated(Object response, String storeId)
    {
        try {
            JSONObject basketJson = new JSONObject(response.toString());
            CreateBasket createBasket = CreateBasketJSON.fromJSON(basketJson);
            Utils.saveIsFirstTimeBasketScreen(true);
            Utils.clearBasketProductListCount(this);
            if (takeoutNavigationEnabled && isSignedIn == false){
                Utils.clearGuestinfo();
            }
            if (isBasketIdAvailable()) {
                clearBasketId();
            }
            if (!TextUtils.isEmpty(createBasket.getId())) {
                saveBasketID(createBasket.getId());
            }
            openNextScreen(storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back finishes this screen and still passes the key event on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void saveBasketID(String basketId)
    {
        preferencesManager.setStringValue("BasketID", basketId);
    }

    /**
     * Writes an empty SelectedItem through saveSelectedItem; the BasketID preference is not
     * touched, so callers that need a new id follow with saveBasketID.
     */
    public void clearBasketId()
    {
        saveSelectedItem("");
    }

    public void saveSelectedItem(String selectedItem)
    {
        preferencesManager.setStringValue("SelectedItem", selectedItem);
    }

    public void saveStoreID(String storeId)
    {
        preferencesManager.setStringValue("StoreId", storeId);
    }

    /**
     * True when StoreId holds a non-empty string; TextUtils.isEmpty treats null as empty too.
     */
    public boolean isStoreIdAvailable()
    {
        return (!TextUtils.isEmpty(getLastStoreID()));
    }

    public String getLastStoreID()
    {
        return preferencesManager.getStringValue("StoreId");
    }

    public boolean isBasketIdAvailable()
    {
        return !TextUtils.isEmpty(getBasketId());
    }

    public String getBasketId()
    {
        return preferencesManager.getStringValue("BasketID");
    }

    /**
     * Continues once a store and basket are settled. With IsShowBasketScreen set the basket is
     * transferred to storeId; otherwise store info opens when the side-drawer location feature and
     * the store-info screen are both on and this screen was not opened from store info, else the
     * menu opens. Without network only a toast is shown.
     */
    public final void openNextScreen(String storeId)
    {
        if (Utils.isNetworkAvailable(this))
        {
            if (isShowBasketScreen())
            {
                transferBasket(storeId);
            } else {
                if (doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen() && !isStoreInfoPreviousScreen){
                    openStoreInfo(storeId);
                } else {
                    Intent menuIntent = new Intent(this, MenuActivity.class);
                    menuIntent.putExtra("storeId", storeId);
                    menuIntent.putExtra("store", store);
                    startActivity(menuIntent);
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by handleRestaurantSelection when an OpenDining user picks a different store: clears
     * SelectedItem, the product count, balance payable, coupon and subtotal in one step.
     */
    public void clearBasketDetails(){
        clearBasketId();
        Utils.clearBasketProductListCount(getApplicationContext());
        Utils.clearBalancePayable();
        Utils.clearBasketCoupon();
        Utils.clearGetSubTotal();
    }

    /**
     * Sends the saved BasketID with a body of {"vendorid": storeId} and shows the loader, which
     * stays until onResponse or onError dismisses it.
     */
    public final void transferBasket(String storeId)
    {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("vendorid", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoadingDialog();
        apiService.makeBasketTransferRequest(getBasketId(), requestBody);
    }

    /**
     * Starts a new basket for storeID and records it in the storeId field. OpenDining creates an
     * empty order, through an authorization grant when a card number exists; any other build
     * selects Provider.OlO and creates a basket with the app key and the user's auth token.
     */
    public void makeCreateBasketID(String storeID)
    {
        preferencesManager.setStringValue("mayWeSuggestEnabledStore", "");
        storeId = storeID;
        showLoadingDialog();
        if (isOpenDiningEnabled){
            showLoadingDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            if (sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(sPxAPI.getCardNumber())){
                pendingRequestTag = CREATE_OPEN_DINING_ORDER;
                apiService.makeRequestAuthorizationGrant(sPxAPI.getTokenInfo().getAccessToken(),  preferencesManager.getStringValue("emailaddress"));
            } else {
                String orderType = preferencesManager.getStringValue("ODOrderType");
                // Delivery needs the first saved DeliveryAddress; with none saved, no request goes
                // out.
                if (orderType.equalsIgnoreCase("delivery")){
                    List<ODAddress> odAddressesList = preferencesManager.getListValueOD("DeliveryAddress");
                    if (odAddressesList != null && odAddressesList.size() > 0){
                        apiService.createEmptyOrderInOpenDining(storeId, preferencesManager.getStringValue("ODOrderType"), odAddressesList.get(0).getAddress(),
                                odAddressesList.get(0).getAddress_line_2(), odAddressesList.get(0).getZip());
                    }
                } else {
                    apiService.createEmptyOrderInOpenDining(storeId, preferencesManager.getStringValue("ODOrderType"), "", "", "");
                }
            }
        } else {
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            showLoadingDialog();
            apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, storeID, Utils.getAuthToken(this));
        }
    }

    /**
     * With no basket screen pending, MM builds go straight to openNextScreen and others create a
     * basket; OpenDining and MM builds use the storeId field, others the argument. With
     * IsShowBasketScreen set, the basket is transferred to the argument instead.
     */
    public void showNextScreen(String storeID)
    {
        if (!isShowBasketScreen()){
            if (isMonkeyMediaEnabled){
                openNextScreen(storeId);
            } else {
                makeCreateBasketID(isOpenDiningEnabled ? storeId : storeID);
            }
        } else {
            transferBasket(storeID);
        }
    }

    /**
     * Read by openNextScreen, showNextScreen, handleRestaurantSelection and
     * makeSelectedStoreRequest to choose between transferring the basket and opening the next
     * screen.
     */
    public boolean isShowBasketScreen()
    {
        return preferencesManager.getBooleanValue("IsShowBasketScreen");
    }

    public void saveIsBasketScreen(boolean isShowBasketScreen)
    {
        preferencesManager.setBooleanValue("IsShowBasketScreen", isShowBasketScreen);
    }

    /**
     * Shows a titled alert whose button reads try_another; that button only closes the dialog, so
     * the user stays on the map and can pick another store.
     */
    public final void showAlertDialog(String modelTitle, String message) {
        CustomDialogModal.newInstance(this, modelTitle, message, getString(R.string.try_another), CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
            @Override
            public void onClick(int viewID, Dialog dialog, String listID) {
                switch (viewID){
                    case R.id.okButton:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Saves the chosen restaurant id and moves on. A first or different store saves the id and
     * calls showNextScreen; a different store also clears BASKET_COST and, for OpenDining, the
     * basket details. The same store skips basket creation and opens the next screen or transfers
     * the basket. An empty id shows a toast.
     */
    public final void handleRestaurantSelection(JSONObject restaurantJson, String storeID)
    {
        if (!TextUtils.isEmpty(storeID))
        {
            if (!isStoreIdAvailable())
            {
                saveStoreID(storeID);
                setRestaurantObject(restaurantJson);
                showNextScreen(storeID);
            } else {
                if (!getLastStoreID().equalsIgnoreCase(storeID)) {
                    if (isOpenDiningEnabled){
                        clearBasketDetails();
                    }
                    saveStoreID(storeID);
                    showNextScreen(storeID);
                    setRestaurantObject(restaurantJson);
                    preferencesManager.setStringValue(BASKET_COST, "");
                } else {
                    if (!isShowBasketScreen()) {
                        openNextScreen(storeID);
                    } else {
                        transferBasket(storeID);
                    }
                }
            }
        } else {
            Utils.showToastMessage(this, "Store Id not found");
        }
    }

    /**
     * Handles the restaurant lookup for both success and error. Takeout without MM takes the first
     * restaurant's id; OpenDining keeps the whole response and its id and validates order options;
     * MM fills storeResponseArray, chaining an MM lookup after an OlO one, then opens the order
     * service screen and caches the result. Any exception while parsing is printed and swallowed.
     */
    public final void getByRefResponse(String response, boolean isError)
    {
        if (Utils.isNetworkAvailable(this)){
            if (!isError){
                if (!TextUtils.isEmpty(response))
                {
                    try
                    {
                        String id = null;
                        JSONObject responseJson = new JSONObject(response);
                        JSONArray restaurantsArray = responseJson.optJSONArray("restaurants");
                        // For OpenDining the top-level id and the whole response are kept; takeout
                        // responses carry a restaurants array whose first entry supplies the id.
                        if ((takeoutNavigationEnabled && !isMonkeyMediaEnabled) || isOpenDiningEnabled){
                            if (isOpenDiningEnabled){
                                storeId = responseJson.optString("id");
                                restaurantJson = responseJson;
                                validateOrderOptions();
                            } else {
                                if (restaurantsArray.length() > 0 && restaurantsArray.length() > 0)
                                {
                                    JSONObject restaurantObject = restaurantsArray.optJSONObject(0);
                                    id = restaurantObject.optString("id");
                                    storeId = id;
                                }
                                // If the array is empty, id stays null and
                                // handleRestaurantSelection shows the not-found toast.
                                handleRestaurantSelection(responseJson, id);
                            }
                        } else if (isMonkeyMediaEnabled){
                            if (!isSideDrawerLocationEnabled){
                                if (isNativeOloEnabled && !isMonkeyMediaEnabled){
                                    makeSelectedStoreRequest(responseJson, new OrderServiceTypeObj());
                                    dismissLoadingDialog();
                                } else {
                                    JSONObject restaurantJSONObject = new JSONObject();
                                    // An MM response without a restaurants array is wrapped as
                                    // {"restaurants": [response]} so slot 1 has the same shape
                                    // either way; when the array is present the wrapper holds only
                                    // apiProviderType.
                                    if (restaurantsArray == null && responseJson.length() > 0){
                                        JSONArray wrappedRestaurants = new JSONArray();
                                        wrappedRestaurants.put(responseJson);
                                        restaurantJSONObject.put("restaurants", wrappedRestaurants);
                                    }
                                    // An OlO response fills slot 0, tagged with its provider, and
                                    // turns catering off; an MM response fills slot 1 only when
                                    // its status is true, otherwise nothing is stored for MM.
                                    if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OlO){
                                        responseJson.put("apiProviderType", ApiProvider.Provider.OlO + "");
                                        storeResponseArray.put(OLO_RESTAURANT_OBJECT, responseJson);
                                        isCateringEnabled = false;
                                    } else if (responseJson.optBoolean("status")){
                                        restaurantJSONObject.put("apiProviderType", ApiProvider.Provider.MM + "");
                                        storeResponseArray.put(MM_RESTAURANT_OBJECT, restaurantJSONObject);
                                    }
                                    // After an OlO result the same store is looked up again
                                    // through MM by external store number, and that response
                                    // returns through onResponse; only after the MM pass is the
                                    // order service screen opened and the combined array cached
                                    // under the store code in the shared list.
                                    if (isMonkeyMediaEnabled && ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                                        apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                                    } else {
                                        openOrderServiceScreen();
                                        if (isMonkeyMediaEnabled){
                                            storeLocalResponse = new StoreResponseDatabase(store.getCode(), isCateringEnabled, storeResponseArray);
                                            storeLocalResponseList.add(storeLocalResponse);
                                        }
                                    }
                                }
                            } else {
                                // The side-drawer entry skips order setup and opens store info
                                // with a null id.
                                openStoreInfo(null);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            } else if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO && isMonkeyMediaEnabled){
                showLoadingDialog();
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
            } else {
                openOrderServiceScreen();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any visible progressDialog is dismissed before a new one is made, so only one stays on
     * screen; a RuntimeException while showing is printed and the screen continues without a
     * loader.
     */
    public final void showLoadingDialog()
    {
        if (isDesign1Enabled && isGifAvailable){
            if (validSelectionDialog != null){
                validSelectionDialog.show();
            }
        } else {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no loader is showing, so callers can call it more than once;
     * progressDialog is set to null after dismissal so showLoadingDialog builds a new one.
     */
    public final void dismissLoadingDialog()
    {
        if (isDesign1Enabled && isGifAvailable){
            if (validSelectionDialog != null && validSelectionDialog.isShowing()){
                validSelectionDialog.dismiss();
            }
        } else {
            try
            {
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the tapped store, the given response id, the resolved storeId and both flags to
     * StoreInfoActivity.
     */
    public final void openStoreInfo(String storeResponseId)
    {
        StoreInfoActivity.start(this, store, storeResponseId, storeId, isStoreInfoEnabled, isSideDrawerLocationEnabled);
    }

    /**
     * Supplies the whole info bubble from location_info_custom_content, inflated once per adapter
     * and reused on each call, showing only the store name.
     */
    public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
    {
        public final View infoWindowView;
        public Store store;

        public MapInfoWindowAdapter(Store store)
        {
            this.store = store;
            // Inflated with a null parent, so the root element's XML layout params are not
            // applied.
            infoWindowView = getLayoutInflater().inflate(R.layout.location_info_custom_content, null);
        }

        /**
         * The map asks for contents only when getInfoWindow returns null, and getInfoWindow here
         * always returns the inflated view, so this null is never used.
         */
        @Override
        public View getInfoContents(Marker marker)
        {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker)
        {
            if (marker != null)
            {
                // Name margins are fractions of the screen: on 1080x1920, (int)(1080*0.04) = 43 px
                // left and right and (int)(1920*0.0150) = 28 px top and bottom.
                int infoLeftRightPadding = (int)(screenWidth * 0.04);
                int infoTopBottomPadding = (int)(screenHeight * 0.0150);
                LinearLayout customInfoLayout = infoWindowView.findViewById(R.id.customInfoLayout);
                TextView infoNameTextView = infoWindowView.findViewById(R.id.infoNameTextView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                                                    infoNameTextView.getLayoutParams();
                params.setMargins(infoLeftRightPadding, infoTopBottomPadding, infoLeftRightPadding, infoTopBottomPadding);
                infoNameTextView.setLayoutParams(params);

                infoNameTextView.setText(store.getName());
                Utils.convertTextViewFont(LocationInfoActivity.this, Utils.HEADLINES_FONT_TYPE, infoNameTextView);
            }
            return infoWindowView;
        }
    }

    /**
     * Chooses the restaurant id and provider for the selected store, then saves the id and moves
     * on. With native OlO and no MM the restaurants array is searched; otherwise the id comes from
     * orderServiceTypeObj's restaurant, with OlO chosen only when its provider is OlO and its
     * extref matches the store code. OlO ids go through the basket flow; MM ids open the catering
     * details screen.
     */
    public void makeSelectedStoreRequest(JSONObject restaurantsResponse, OrderServiceTypeObj orderServiceTypeObj){
        String storeID = "";
        boolean isOloStoreId = false;
        if (isNativeOloEnabled && !isMonkeyMediaEnabled){
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            setRestaurantObject(restaurantsResponse);
            JSONArray restaurants = restaurantsResponse.optJSONArray("restaurants");
            if (restaurants.length() > 0 ){
                for (int i = 0; i < restaurants.length(); i++)
                {
                    JSONObject restaurantEntry = restaurants.optJSONObject(i);
                    // The loop stops at the first entry whose extref equals the store code,
                    // ignoring case, and copies that id into the storeId field.
                    storeID = restaurantEntry.optString("id");
                    String extRef = restaurantEntry.optString("extref");
                    if (store != null && store.getCode().equalsIgnoreCase(extRef)){
                        storeId = storeID;
                        break;
                    }
                }
            }
            isOloStoreId = true;
        } else {
            if (restaurantsResponse != null && restaurantsResponse.length() > 0){
                setRestaurantObject(restaurantsResponse);
            }
            Restaurant restaurant = orderServiceTypeObj.getRestaurant();
            if (orderServiceTypeObj.getApiProvider().equalsIgnoreCase("OlO") && restaurant.getExtRef().equalsIgnoreCase(store.getCode())){
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
                storeID = restaurant.getId();
                storeId = storeID;
                isOloStoreId = true;
            } else {
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                storeID = restaurant.getId();
                storeId = storeID;
            }
        }
        // The local storeID decides here, not the field; an empty value shows the not-found toast.
        if (!TextUtils.isEmpty(storeID)){
            if (isOloStoreId){
                if (!isStoreIdAvailable()) {
                    saveStoreID(storeID);
                    showNextScreen(storeID);
                } else {
                    if (!getLastStoreID().equalsIgnoreCase(storeID)) {
                        saveStoreID(storeID);
                        showNextScreen(storeID);
                        preferencesManager.setStringValue(BASKET_COST, "");
                        preferencesManager.setStringValue("BasketID", "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0){
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                        }
                    } else {
                        if (!isShowBasketScreen()) {
                            openNextScreen(storeID);
                        } else {
                            transferBasket(storeID);
                        }
                    }
                }
            } else {
                // On a store change the MM path drops catering progress, the saved MM basket
                // response, subtotal, BasketID, the product count and BASKET_COST before saving
                // the new id; the same store keeps them all.
                if (isStoreIdAvailable()){
                    if (!getLastStoreID().equalsIgnoreCase(storeID)){
                        preferencesManager.setBooleanValue("catering_add_more_clicked", false);
                        preferencesManager.setStringValue("catering_item_request", "");
                        Utils.saveMmCreateBasketResponse(this, new CreateBasket());
                        saveStoreID(storeID);
                        Utils.clearGetSubTotal();
                        preferencesManager.setStringValue("BasketID", "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0){
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                        }
                        preferencesManager.setStringValue(BASKET_COST, "");
                    }
                } else {
                    saveStoreID(storeID);
                }
                // The selection is serialised to JSON with Gson and saved before the catering
                // details screen opens.
                saveOrderServiceTypeObject(new Gson().toJson(orderServiceTypeObj));
                Intent cateringDetailsIntent = new Intent(this, CateringDetailsScreenActivity.class);
                cateringDetailsIntent.putExtra("storeId", storeId);
                cateringDetailsIntent.putExtra("store", store);
                startActivity(cateringDetailsIntent);
            }
        } else {
            Utils.showToastMessage(this, "Store Id not found");
        }
    }

    /**
     * Checks the OpenDining flags in restaurantJson against the saved ODOrderType: can_order must
     * be true, delivery needs delivery and delivery_now, and any other type needs takeout. A saved
     * OpenDining basket of a different type is updated first and selection resumes in onResponse.
     * A failing flag shows a sorry alert; a missing flag makes getBoolean throw, which is only
     * printed.
     */
    public final void validateOrderOptions()
    {
        try
        {
            String message = "";
            if (restaurantJson != null && restaurantJson.getBoolean("can_order")){
                String orderType = preferencesManager.getStringValue("ODOrderType");
                if (orderType.equalsIgnoreCase("delivery")){
                    if (restaurantJson != null && restaurantJson.getBoolean("delivery")){
                        if (restaurantJson.getBoolean("delivery_now")){
                            CreateBasket createBasket = Utils.retriveOpenDiningCreateBasket();
                            showLoadingDialog();
                            // The saved basket has another order type: its delivery address is
                            // updated directly, or after a grant whose onResponse branch sends the
                            // same update when a card number exists.
                            if (createBasket != null && !createBasket.getOrderType().equalsIgnoreCase(preferencesManager.getStringValue("ODOrderType"))){
                                if (sPxAPI.getCardNumber() == null || TextUtils.isEmpty(sPxAPI.getCardNumber())) {
                                    List<ODAddress> odAddressesList = preferencesManager.getListValueOD("DeliveryAddress");
                                    if (odAddressesList != null && odAddressesList.size() > 0) {
                                        apiService.updateDeliveryAddressinBasket(preferencesManager.getStringValue("BasketID"), odAddressesList.get(0).getAddress(),
                                                odAddressesList.get(0).getAddress_line_2(), odAddressesList.get(0).getZip(), true);
                                    }
                                } else {
                                    pendingRequestTag = UPDATE_DELIVERY_ADDRESS;
                                    apiService.makeRequestAuthorizationGrant(sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                                }
                            } else {
                                // The basket type already matches: the address is validated now,
                                // or after a grant when a card number exists.
                                if (sPxAPI.getCardNumber() == null || TextUtils.isEmpty(sPxAPI.getCardNumber())) {
                                    validateDeliveryAddress();
                                } else {
                                    pendingRequestTag = VALIDATE_OD_ADDRESS;
                                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                                    apiService.makeRequestAuthorizationGrant(sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                                }
                            }
                        } else {
                            message = getResources().getString(R.string.restaurant_deliver_but_not_deliver_to_this_address);
                            showAlertDialog("SORRY", message);
                        }
                    } else {
                        message = getResources().getString(R.string.restaurant_not_support_delivery);
                        showAlertDialog("SORRY", message);
                    }
                } else {
                    CreateBasket createBasket = Utils.retriveOpenDiningCreateBasket();
                    // For pickup and other types, a basket of a different type is switched first,
                    // directly or after a grant; otherwise takeout support is checked and
                    // selection proceeds with storeId.
                    if (createBasket != null && !createBasket.getOrderType().equalsIgnoreCase(preferencesManager.getStringValue("ODOrderType"))){
                        showLoadingDialog();
                        if (sPxAPI.getCardNumber() == null || TextUtils.isEmpty(sPxAPI.getCardNumber())) {
                            apiService.makeOrderTypeUpdateOD(getBasketId(), preferencesManager.getStringValue("ODOrderType"), "", "", "");
                        } else {
                            pendingRequestTag = POST_UPDATE_ORDER;
                            apiService.makeRequestAuthorizationGrant(sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                        }
                    } else {
                        if (restaurantJson != null && restaurantJson.getBoolean("takeout")){
                            handleRestaurantSelection(restaurantJson, storeId);
                        } else {
                            message = getResources().getString(R.string.restaurant_not_support_pickup);
                            showAlertDialog("SORRY", message);
                        }
                    }
                }
            } else {
                message = getResources().getString(R.string.restaurant_not_accept_order);
                showAlertDialog("SORRY", message);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Validates the first saved DeliveryAddress for storeId with the token saved by the last
     * grant; onResponse's VALIDATE_OD_ADDRESS branch reads located and can_deliver from the
     * answer. With no saved address nothing is sent.
     */
    public final void validateDeliveryAddress(){
        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        List<ODAddress> odAddressesList = preferencesManager.getListValueOD("DeliveryAddress");
        if (odAddressesList != null && odAddressesList.size() > 0){
            ODAddress odAddress = odAddressesList.get(0);
            apiService.makeValidateAddressOpenDining(odAddress, preferencesManager.getStringValue("saveODAccessToken"), true, storeId);
        }
    }
}
