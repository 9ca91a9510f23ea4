/*
 * Drives the home screen's grid of feature tiles. It turns a list of HomeContentInfo entries into
 * sized tiles, and it turns each tap into a navigation or action chosen by the tile's page string.
 * The constructor reads feature flags and background drawables from resources and derives every
 * tile dimension from the screen size. The inner ViewHolder applies those dimensions when it is
 * created. onBindViewHolder refreshes shared state (location permission, GPS status, the saved
 * basket) on each bind, fills in the tile, records its holder in viewHolderMap and attaches a
 * click listener that reads that shared state later. A static singleton is built by the
 * argument-taking GetInstance and dropped by clear().
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.AddCard;
import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.CardSettingActivityDesign1;
import com.jalvivio.client.android.app.activity.EditAccount;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.EmbeddedBrowserVideo;
import com.jalvivio.client.android.app.activity.EmbeddedBrowserWeb;
import com.jalvivio.client.android.app.activity.LocationSettings;
import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.activity.Messages;
import com.jalvivio.client.android.app.activity.MobileNotificationDesign1;
import com.jalvivio.client.android.app.activity.MultiSSO;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.activity.PBMTransactionListActivity;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.activity.QrCheckinDesign1;
import com.jalvivio.client.android.app.activity.ReferFriend;
import com.jalvivio.client.android.app.activity.ReferFriendActivityDesign1;
import com.jalvivio.client.android.app.activity.RewardYourself;
import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;
import com.jalvivio.client.android.app.activity.SecurityPageActivity;
import com.jalvivio.client.android.app.activity.SwitchNewDesign1;
import com.jalvivio.client.android.app.activity.TransactionHistoryDesign1;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.BasketActivity;
import com.jalvivio.client.android.app.ixletra.activity.FavoriteStoreActivity;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;
import com.jalvivio.client.android.app.ixletra.activity.ODOrderTypeActivity;
import com.jalvivio.client.android.app.ixletra.activity.RecentOrdersActivity;
import com.jalvivio.client.android.app.ixletra.activity.RewardActivity;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.pelnemex.sdk.core.PelnemexSDK;

import app.util.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the home screen grid of feature tiles. Each tile's page value decides what it shows
 * and which screen a tap opens. It assumes the hosting activity is a HomeActivity: binding and
 * many tap branches cast to it without a check.
 */
public class HomeContentGridAdapter extends RecyclerView.Adapter<HomeContentGridAdapter.ViewHolder> {
    /**
     * Tile list in grid order. Adapter positions, the optionsLayout tags and getItemCount all
     * index into it. A tap looks up the entry by the index stored at bind time, so changing the
     * list without rebinding makes a tap pick whatever entry now sits at that index.
     */
    public List<HomeActivity.HomeContentInfo> contentInfos;
    /**
     * Context for every resource lookup, permission check, system service query and startActivity
     * call made by the adapter and its holders.
     */
    public Activity activity;
    /**
     * Reused by many tap branches to build and start the next screen. After a tap it holds the
     * last intent one of those branches built.
     */
    public Intent pendingIntent;
    /**
     * Shared adapter created by the argument-taking GetInstance. The constructor itself never
     * assigns it, so a directly constructed adapter is not registered here.
     */
    public static HomeContentGridAdapter sInstance;
    /**
     * Supplied at construction and never reassigned here. A null store makes a check-in tap call
     * getCheckInTime and can trigger the pay-by-mobile location alert. It is also passed as the
     * basket screen's store extra.
     */
    public Store store;
    public LocationManager locationManager;
    /**
     * Refreshed on every bind and again on each check-in tap, so the tap sees the GPS provider
     * state at tap time rather than the one from binding.
     */
    public boolean isGPSEnabled = false;
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * When true, every bind clears an invalid saved basket, and the basket tile shows the
     * full-basket icon while a basket ID is stored. A basket tap with no basket ID then opens
     * NewOrderActivity instead of the basket.
     */
    public boolean isEmptyBasketToLocationEnabled;
    /**
     * Check-in code, validity text and colour given at construction. A non-empty code turns the
     * checkin tile into the code panel instead of a button.
     */
    public String checkInCode = "";
    public String checkInValidity = "";
    public String checkInColor = "";
    /**
     * Starts at construction time, so isClickAllowed rejects a locations tap made within one
     * second of the adapter being built.
     */
    public long lastClickTime = System.currentTimeMillis();
    public boolean isDesignOneEnabled = false;
    /**
     * Written on each bind and read only by the check-in tap, so the tap uses the permission state
     * as of the most recent bind.
     */
    public boolean hasLocationPermission;
    /**
     * Checked in this order. Because each entry overwrites hasLocationPermission, the
     * fine-location result is the one that decides it.
     */
    public String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public boolean isOloEnabled;
    /**
     * Set only when a tap resumes a running check-in, so that the activity's interval and code can
     * be read from it.
     */
    public QrCheckinDesign1 qrCheckinActivity;
    public boolean isOpenDiningEnabled;
    /**
     * Maps each tile to the holder it was last bound to. It is seeded with null values in the
     * constructor, filled by onBindViewHolder and read through getViewHolder.
     */
    public HashMap<HomeActivity.HomeContentInfo, ViewHolder> viewHolderMap;
    /**
     * Null when the configured drawable cannot be loaded; binding then leaves the layout's own
     * background in place.
     */
    public Drawable homeButtonBackground;
    public Drawable checkInButtonBackground;
    /**
     * Configured check-in mode string. The check-in tap branches on it, not on the tapped tile's
     * page value.
     */
    public String homeScreenButtonFeature;
    /**
     * True only for the qrcode, barcode or qrcheckin modes, compared ignoring case. It chooses the
     * check-in label and icon during binding.
     */
    public boolean isCheckInFeature;
    public String checkInButtonLabel;
    /**
     * Static, so it outlives the adapter. It is set to the tile name just before a new check-in
     * process starts.
     */
    public static String titleName = "";
    /**
     * Pixel sizes derived once from the screen size in the constructor and read by every
     * ViewHolder when it is created.
     */
    public int itemWidth;
    public int itemHeight;
    public int iconWidth;
    public int iconHeight;
    public int topMargin;
    public int sidePadding;

    /**
     * Reads contentInfos.size() at once, so the list must not be null. All later layout and most
     * feature decisions use the values cached here, so resource changes after construction are not
     * seen.
     */
    public HomeContentGridAdapter(Activity activity, int screenWidth, int screenHeight, List<HomeActivity.HomeContentInfo> contentInfos, Store store, String checkInCode, String checkInValidity, String checkInColor) {
        this.activity = activity;
        this.contentInfos = contentInfos;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.store = store;
        this.checkInCode = checkInCode;
        this.checkInValidity = checkInValidity;
        this.checkInColor = checkInColor;
        // These four flags are read once here. The click handler re-reads some other resource
        // flags on every tap.
        this.isEmptyBasketToLocationEnabled = this.activity.getResources().getBoolean(R.bool.is_navigation_empty_basket_to_location_enable);
        isDesignOneEnabled = this.activity.getResources().getBoolean(R.bool.is_design1_enabled);
        isOloEnabled = this.activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isOpenDiningEnabled = this.activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
        viewHolderMap = new HashMap<>();
        // Seeding each tile with a null holder lets getViewHolder find the tile by name before it
        // is bound; in that case it returns null.
        int size = contentInfos.size();
        for (int index = 0; index < size; index++) {
            HomeActivity.HomeContentInfo info = contentInfos.get(index);
            viewHolderMap.put(info, null);
        }
        //to get Home screen button background
        int homeButtonBackgroundID = this.activity.getResources().getIdentifier(activity.getString(R.string.home_button_background), "drawable", activity.getPackageName());
        int checkinButtonBackgroundID = this.activity.getResources().getIdentifier(activity.getString(R.string.home_button_check_in_background), "drawable", activity.getPackageName());

        // Either lookup can yield 0 for a name with no drawable. getDrawableById then returns
        // null, and that background is left unset during binding.
        homeButtonBackground = getDrawableById(homeButtonBackgroundID);
        checkInButtonBackground = getDrawableById(checkinButtonBackgroundID);
        this.homeScreenButtonFeature = activity.getString(R.string.homescreen_button_feature);
        // The comparison ignores case, and an empty string means no check-in mode. For example, a
        // configured value of QRCheckin counts as a check-in feature.
        this.isCheckInFeature = !TextUtils.isEmpty(this.homeScreenButtonFeature) && (this.homeScreenButtonFeature.equalsIgnoreCase("qrcode") || this.homeScreenButtonFeature.equalsIgnoreCase("barcode") || this.homeScreenButtonFeature.equalsIgnoreCase("qrcheckin"));
        this.checkInButtonLabel = activity.getString(R.string.checkin_button_label);

        // Each size is a fraction of the screen, truncated by the int cast. On a 1080x1920 screen:
        // itemWidth = 306 (306.72), itemHeight = 286 (286.464), iconWidth = iconHeight = 119
        // (119.988), topMargin = 3 (3.84) and sidePadding = 26 (26.676).
        this.itemWidth = (int) (this.screenWidth * 0.284);
        this.itemHeight = (int) (this.screenHeight * 0.1492);
        this.iconWidth = (int) (this.screenWidth * 0.1111);
        // The icon is square and is sized from the screen width alone.
        this.iconHeight = this.iconWidth;
        this.topMargin = (int) (this.screenHeight * 0.002);
        this.sidePadding = (int) (this.screenWidth * 0.0247);
        new PreferencesManager(activity);
    }

    /**
     * Returns null until the argument-taking overload has run, and again after clear().
     */
    public static HomeContentGridAdapter GetInstance() {
        return sInstance;
    }

    /**
     * Builds the adapter only on the first call. Later calls return that same adapter and ignore
     * all their arguments, so a new activity, list or check-in code takes effect only after
     * clear().
     */
    public static HomeContentGridAdapter GetInstance(Activity activity, int screenWidth, int screenHeight, List<HomeActivity.HomeContentInfo> contentInfos, Store store, String checkInCode, String checkInValidity, String checkInColor) {
        if (sInstance == null) {
            sInstance = new HomeContentGridAdapter(activity, screenWidth, screenHeight, contentInfos, store, checkInCode, checkInValidity, checkInColor);
        }
        return sInstance;
    }

    /**
     * To get Background Drawable Id by Name
     */
    public final int getDrawableIdByName(String drawableName) {
        if (TextUtils.isEmpty(drawableName)) {
            return 0;
        }
        return activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
    }

    /**
     * To get background drawable
     */
    public final Drawable getDrawableById(int backgroundID) {
        Drawable drawable = null;
        try {
            if (backgroundID != -1) {
                drawable = activity.getResources().getDrawable(backgroundID);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return drawable;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds the holder by tile name, ignoring case, with a linear scan, so a different
     * HomeContentInfo object with the same name still matches. Returns null when no name matches
     * or when the matching tile has not been bound yet. If two tiles share a name, HashMap
     * iteration order decides which holder is returned.
     */
    public ViewHolder getViewHolder(HomeActivity.HomeContentInfo contentInfo) {
        ViewHolder holder = null;
        Iterator it = viewHolderMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<HomeActivity.HomeContentInfo, ViewHolder> entry = (Map.Entry<HomeActivity.HomeContentInfo, ViewHolder>) it.next();
            HomeActivity.HomeContentInfo key = entry.getKey();

            if (key.getName().equalsIgnoreCase(contentInfo.getName())) {
                holder = viewHolderMap.get(key);
                break;
            }
        }

        return holder;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so the correct layout params are generated, but without
        // attaching, since RecyclerView attaches the view itself. The ViewHolder constructor then
        // resizes the inflated view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_content_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //To Clear invalid basket
        if (isEmptyBasketToLocationEnabled) {
            // Runs before the tile is filled in, so the basket tile's full-basket icon test
            // further down sees a basket ID that has already been cleared if the basket is not
            // valid.
            clearInvalidBasket();
        }

        // checking location permission
        Activity context = HomeContentGridAdapter.this.activity;
        List<String> listPermissionsNeeded = new ArrayList<>();

        // Each permission overwrites hasLocationPermission, so the flag reflects only the last
        // entry. Coarse granted with fine denied gives false; coarse denied with fine granted
        // gives true.
        for (String permission : locationPermissions) {
            int result = ContextCompat.checkSelfPermission(context, permission);

            if (result == PackageManager.PERMISSION_GRANTED) {
                hasLocationPermission = true;
            } else {
                listPermissionsNeeded.add(permission);
                hasLocationPermission = false;
            }
        }

        // The entry is looked up by the adapter position; the same index is stored in the tag
        // further down for the tap handler.
        final HomeActivity.HomeContentInfo contentInfo = contentInfos.get(position);

        //getting gps status
        locationManager = (LocationManager) HomeContentGridAdapter.this.activity.getSystemService(Context.LOCATION_SERVICE);
        // Cached in isGPSEnabled. The check-in tap queries the provider again rather than relying
        // on this value.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        //to set the home button backgrounds
        if (homeButtonBackground != null) {
            // Both backgrounds are applied on every tile, whichever panel is later made visible.
            holder.getOptionsLayout().setBackground(homeButtonBackground);
        }

        if (checkInButtonBackground != null) {
            holder.getCheckInLayout().setBackground(checkInButtonBackground);
        }

        //resource value for home button
        int resourceValue = 0;

        // Only the checkin page gets special binding. The other check-in page values (qrcheckin,
        // barcheckin, barcode, qrcode) bind as plain tiles through the else branch.
        if (contentInfo.getPage().equalsIgnoreCase("checkin")) {
            String codeLabel = " The check in code: ";
            String check_code = codeLabel + checkInCode;

            // A non-empty code switches the tile to the code panel, showing the code and the
            // validity text made bold in checkInColor. The click listener is attached to
            // optionsLayout, which is GONE in this case, so the panel itself does not react to
            // taps.
            if (!TextUtils.isEmpty(checkInCode) && checkInCode.length() > 0) {
                holder.getCheckInCodeTextView().setText(checkInCode);

                // The validity text is trimmed and appended to the localized prefix before
                // styling.
                StringBuilder validityText = new StringBuilder().append(activity.getString(R.string.home_code_valid)).append(checkInValidity.trim());
                TextHelper.setTextViewBold(validityText, checkInColor, holder.getCheckInValidityTextView());

                //To show check in code layout
                holder.getOptionsLayout().setVisibility(View.GONE);
                holder.getCheckInLayout().setVisibility(View.VISIBLE);
            } else {
                String name = null;
                // The configured label replaces the tile name only in a check-in mode and only
                // when the label is not empty.
                if (isCheckInFeature && !TextUtils.isEmpty(checkInButtonLabel)) {
                    name = checkInButtonLabel;
                } else {
                    name = contentInfo.getName();
                }

                holder.getContentTextView().setText(name);

                if (isCheckInFeature) {
                    //set check in icon for home screen button
                    String iconName = "";
                    // Any mode other than qrcode, compared ignoring case, gets the barcode icon.
                    // For example, both barcode and qrcheckin use barcode_icon.
                    if (homeScreenButtonFeature.equalsIgnoreCase("qrcode")) {
                        iconName = "qrcode_icon";
                    } else {
                        iconName = "barcode_icon";
                    }

                    resourceValue = getDrawableIdByName(iconName);
                }

                //to get drawable id by name
                if (resourceValue == 0) {
                    resourceValue = Utils.getDrawableResourceID(activity, contentInfo.getIcon());
                }

                String resourceLabel = " resource : " + resourceValue + " ,icon name: ";
                String drawableName = resourceLabel + contentInfo.getIcon();
                holder.getContentImageView().setImageResource(resourceValue);

                //To show content layout
                holder.getOptionsLayout().setVisibility(View.VISIBLE);
                holder.getCheckInLayout().setVisibility(View.GONE);
            }
        } else {
            //to get drawable id by name
            resourceValue = Utils.getDrawableResourceID(activity, contentInfo.getIcon());
            // Needs a HomeActivity host because of the cast. When the feature flag is on and a
            // basket ID is still stored after clearInvalidBasket, the tile shows the full-basket
            // icon instead of its configured one.
            if (contentInfo.getPage().equalsIgnoreCase("basket") && isEmptyBasketToLocationEnabled
                    && !TextUtils.isEmpty(((HomeActivity) activity).getBasketID())) {
                resourceValue = R.drawable.home_full_basket_icon;
            }

            holder.getContentTextView().setText(contentInfo.getName());
            holder.getContentImageView().setImageResource(resourceValue);

            //To show content layout
            holder.getOptionsLayout().setVisibility(View.VISIBLE);
            holder.getCheckInLayout().setVisibility(View.GONE);
        }

        // Records the holder for getViewHolder; a rebind of the same tile replaces the earlier
        // entry.
        viewHolderMap.put(contentInfo, holder);
        // The position travels in the tag and is read back on click, so the listener fetches the
        // entry at that index at tap time instead of holding the bound object.
        holder.getOptionsLayout().setTag(position);
        holder.getOptionsLayout().setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // This local shadows the bound position and is re-read from the tag on each tap.
                int position = (int) v.getTag();
                HomeActivity.HomeContentInfo contentInfo = contentInfos.get(position);
                String page = contentInfo.getPage();
                // Every action needs a network connection. Without one the tap only shows a toast,
                // whose text and helper depend on isOloEnabled.
                boolean isInternetAvailable = Utils.isNetworkAvailable(activity);

                if (isInternetAvailable) {
                    // open location list page
                    if (page.equalsIgnoreCase("locations")) {
                        //To restrict multiple click
                        if (isClickAllowed()) {
                            //If Design1 or Olo enabled open new order page else open old locations page
                            if (isDesignOneEnabled || isOloEnabled) {
                                // The open dining flag is re-read from resources here rather than
                                // taken from isOpenDiningEnabled. When it is set, the order-type
                                // screen opens with haveToHideOrderType false.
                                if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                                    pendingIntent = new Intent(activity, ODOrderTypeActivity.class);
                                    pendingIntent.putExtra("haveToHideOrderType", false);
                                    activity.startActivity(pendingIntent);
                                } else {
                                    Intent intent = new Intent(activity, NewOrderActivity.class);
                                    HomeContentGridAdapter.this.activity.startActivity(intent);
                                }
                            } else {
                                // opening locations list page
                                Intent intent = new Intent(activity, LocationsList.class);
                                HomeContentGridAdapter.this.activity.startActivity(intent);
                            }

                            // The locations branch records true, while the other branches that
                            // record this value pass false. It runs only when isClickAllowed
                            // accepts the tap, so a second tap within one second does nothing.
                            Utils.saveIsHomeScreenAvailable(true);
                        }
                    } else if (page.equalsIgnoreCase("checkin") || page.equalsIgnoreCase("qrcheckin") || page.equalsIgnoreCase("barcheckin") || page.equalsIgnoreCase("barcode") || page.equalsIgnoreCase("qrcode")) { // If check in page available
                        //getting gps status before check in
                        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                        // The GPS state is re-read at tap time, but hasLocationPermission still
                        // comes from the last bind.
                        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        //alert the user when location, permission or store is missing for pay by mobile
                        if (activity.getResources().getBoolean(R.bool.is_pay_by_mobile_enabled)) {
                            // Any of the three missing conditions blocks the tap only when the
                            // host is a HomeActivity and the alert flag is on. The alert names
                            // location settings when permission is granted (GPS off or no store)
                            // and names the permission otherwise. Example: permission granted with
                            // GPS off shows the locations alert and ends the tap.
                            if (!isGPSEnabled || !hasLocationPermission || store == null) {
                                if (activity instanceof HomeActivity && activity.getResources().getBoolean(R.bool.is_pbm_alert_for_location_setting)) {
                                    if (hasLocationPermission) {
                                        ((HomeActivity) activity).showLocationAlert("locations");
                                    } else {
                                        ((HomeActivity) activity).showLocationAlert("permission");
                                    }
                                    // Returning here also skips the check-in flag and the
                                    // card-number save below.
                                    return;
                                }
                            }
                        }

                        // Also reached when the pay-by-mobile checks did not stop the tap. Without
                        // GPS or a store, the host's getCheckInTime is called before continuing.
                        if (!isGPSEnabled || store == null) {
                            ((HomeActivity) activity).getCheckInTime();
                        }

                        //updating current launch state
                        HomeActivity.is_checkin_clicked = true;

                        // The static check-in flag and the printed card number are saved before
                        // the mode branch. They stay saved even if a later branch shows a toast
                        // and returns.
                        String printedCardNumber = HomeActivity.printedCardNumber;
                        AppUtil.saveStringToPrefs(activity, "printed_card_number", printedCardNumber);

                        // The mode comes from homeScreenButtonFeature, not from the tapped page
                        // value, so every check-in tile behaves the same way for a given
                        // configuration.
                        if (homeScreenButtonFeature.equalsIgnoreCase("qrcheckin") || homeScreenButtonFeature.equalsIgnoreCase("barcheckin")) {
                            if (activity instanceof HomeActivity) {
                                // A new check-in process starts only when the host has no timer
                                // running and, in addition, either no QrCheckinDesign1 timer is
                                // running or its crop timer is running with GPS on. Otherwise the
                                // running check-in screen is reopened instead of starting another.
                                if (!((HomeActivity) activity).isCheckInTimerRunning() && (!QrCheckinDesign1.isCheckInTimerRunning || (QrCheckinDesign1.isCropCheckInTimerRunning && ((HomeActivity) activity).isGPSEnabled()))) {
                                    // Nothing starts while the host is finishing. titleName is set
                                    // just before the task is created, so it carries this tile's
                                    // name.
                                    if (!((HomeActivity) activity).isFinishing()) {
                                        titleName = contentInfo.getName();
                                        ((HomeActivity) activity).new CheckInProcess(true, activity).execute();
                                    }
                                } else {
                                    // Running check-ins are keyed by the store code of the running one. A matching
                                    // entry supplies the activity class and its current interval
                                    // and code.
                                    HashMap<String, QrCheckinDesign1.TimerUIInfo> timerInfoMap = QrCheckinDesign1.stringTimerHashMap;
                                    // The host's store code selects the running check-in. With no
                                    // matching entry, a fresh QrCheckinDesign1 opens using the
                                    // host's own interval.
                                    String groupCode = ((HomeActivity) activity).getStoreCode();

                                    Activity checkInActivityInstance = null;
                                    QrCheckinDesign1.TimerUIInfo existingCheckinInfoObj = null;

                                    //Check for existing check in is available or not
                                    if (timerInfoMap != null && timerInfoMap.get(groupCode) != null) {
                                        //initialized the instance
                                        checkInActivityInstance = timerInfoMap.get(groupCode).getActivity();
                                        existingCheckinInfoObj = timerInfoMap.get(groupCode);
                                    }

                                    //Opening new checkin activity
                                    Intent checkInIntent = null;
                                    if (checkInActivityInstance != null) {
                                        checkInIntent = new Intent(activity, checkInActivityInstance.getClass());
                                    } else {
                                        //opens the checkin activity
                                        checkInIntent = new Intent(activity, QrCheckinDesign1.class);
                                    }

                                    //split and setting the value to interval and check in code for text
                                    if (existingCheckinInfoObj != null) {
                                        // The stored activity is cast to QrCheckinDesign1 so its
                                        // current interval and check-in code can be copied into
                                        // the intent.
                                        qrCheckinActivity = (QrCheckinDesign1) existingCheckinInfoObj.getActivity();
                                        checkInIntent.putExtra("auto_interval", qrCheckinActivity.getAutoInterval());
                                        checkInIntent.putExtra("checkincode", qrCheckinActivity.getCheckincode());
                                    } else {
                                        //if second time check in get the existing interval
                                        checkInIntent.putExtra("auto_interval", ((HomeActivity) activity).getAutoInterval());
                                    }

                                    // Both the new and the resumed paths pass the tile name as
                                    // title and the host's store code as GroupCode.
                                    checkInIntent.putExtra("title", contentInfo.getName());

                                    checkInIntent.putExtra("GroupCode", groupCode);
                                    // The front-bringing flags are added only when a running
                                    // check-in activity exists. The existing instance is then
                                    // reused, and anything above it in the task is cleared.
                                    if (checkInActivityInstance != null) {
                                        checkInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    }

                                    activity.startActivity(checkInIntent);
                                }
                            }
                        } else if (homeScreenButtonFeature.equalsIgnoreCase("qrcode") || homeScreenButtonFeature.equalsIgnoreCase("barcode")) {
                            // With mobile numbers enabled, a missing saved number stops the tap
                            // with a toast. Only null is rejected here, so a stored empty string
                            // passes.
                            if (activity.getResources().getBoolean(com.jalvivio.client.android.app.R.bool.is_mobile_number_enabled)) {
                                String mobileNumber = AppUtil.getStringToPrefs(activity, "mobile_number");
                                if (mobileNumber == null) {
                                    AppUtil.showToast(activity, activity.getResources().getString(com.jalvivio.client.android.app.R.string.mobile_number_alert_text), false);
                                    return;
                                }
                            }

                            // Opens the plain code screen for the qrcode and barcode modes. Any
                            // other non-empty mode falls to the check-in process below when the
                            // host is a HomeActivity.
                            Intent intent = new Intent(activity, QRScreen.class);
                            HomeContentGridAdapter.this.activity.startActivity(intent);
                        } else if (activity instanceof HomeActivity) {
                            // start the check in process
                            ((HomeActivity) activity).new CheckInProcess(true, activity).execute();
                        }

                    } else if (page.equalsIgnoreCase("recentorder")) { // if recent order page available
                        // isOloEnabled takes priority. The open dining path first switches
                        // ApiProvider to OPENDINING and then opens the same recent-orders screen.
                        // With neither flag set, the tap does nothing.
                        if (isOloEnabled) {
                            Intent intent = new Intent(activity, RecentOrdersActivity.class);
                            activity.startActivity(intent);
                            Utils.saveIsHomeScreenAvailable(false);
                        } else if (isOpenDiningEnabled) {
                            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                            Intent intent = new Intent(activity, RecentOrdersActivity.class);
                            activity.startActivity(intent);
                            Utils.saveIsHomeScreenAvailable(false);
                        } else {
                            return;
                        }
                    } else if (page.equalsIgnoreCase("myaccount")) { // if my account page available
                        Intent intent;

                        if (isDesignOneEnabled) {
                            intent = new Intent(HomeContentGridAdapter.this.activity, MyAccountActivityDesign1.class);
                        } else {
                            intent = new Intent(HomeContentGridAdapter.this.activity, Balance.class);
                        }

                        // The tile's name becomes the next screen's title extra, as in most
                        // branches below.
                        pendingIntent = intent;
                        pendingIntent.putExtra("title", contentInfo.getName());

                        activity.startActivity(pendingIntent);
                        Utils.saveIsHomeScreenAvailable(false);
                    } else if (page.equalsIgnoreCase("pbmtransactionlist")) { // if my transaction screen is available
                        pendingIntent = new Intent(activity, PBMTransactionListActivity.class);
                        HomeContentGridAdapter.this.activity.startActivity(pendingIntent);
                        Utils.saveIsHomeScreenAvailable(false);
                    } else if (page.equalsIgnoreCase("favoriteorder")) { //if the favorite page is available
                        // Available only with isOloEnabled; otherwise the tap is ignored.
                        if (isOloEnabled) {
                            Intent intent = new Intent(activity, FavoriteStoreActivity.class);
                            activity.startActivity(intent);
                            Utils.saveIsHomeScreenAvailable(false);
                        } else {
                            return;
                        }
                    } else if (page.equalsIgnoreCase("referafriend")) { // if the refer a friend page is available
                        Intent intent;
                        if (isDesignOneEnabled) {
                            intent = new Intent(activity, ReferFriendActivityDesign1.class);
                        } else {
                            intent = new Intent(HomeContentGridAdapter.this.activity, ReferFriend.class);
                        }

                        pendingIntent = intent;
                        pendingIntent.putExtra("title", contentInfo.getName());
                        activity.startActivity(pendingIntent);
                        Utils.saveIsHomeScreenAvailable(false);
                    } else if (page.equalsIgnoreCase("message")) { // if the messages page is available
                        Intent intent;
                        if (isDesignOneEnabled) {
                            intent = new Intent(HomeContentGridAdapter.this.activity, MyMessageActivityDesign1.class);
                        } else {
                            intent = new Intent(HomeContentGridAdapter.this.activity, Messages.class);
                        }

                        pendingIntent = intent;
                        pendingIntent.putExtra("title", contentInfo.getName());
                        activity.startActivity(pendingIntent);
                        Utils.saveIsHomeScreenAvailable(false);
                    } else if (page.equalsIgnoreCase("basket")) { // if the basket page is available
                        // Basket taps act only with isOloEnabled. The basket screen opens when the
                        // empty-basket redirect is off or a basket ID is stored; otherwise
                        // NewOrderActivity opens.
                        if (isOloEnabled) {
                            String storeId = null;
                            boolean isBasketAvailable = false;

                            //To check If empty basket will not go to basket page instead locations page will opened
                            if (!isEmptyBasketToLocationEnabled || !TextUtils.isEmpty(((HomeActivity) activity).getBasketID())) {
                                storeId = ((HomeActivity) activity).getStoreID();

                                // isBasketAvailable is worked out before clearInvalidBasket runs,
                                // using the same three tests: basket ID, store ID and at least one
                                // product. Example: a stored basket ID with zero products gives
                                // false here, and clearInvalidBasket then removes the ID.
                                if (!TextUtils.isEmpty(((HomeActivity) activity).getBasketID()) && !TextUtils.isEmpty(storeId) && Utils.getBasketProductListCount(activity) > 0) {
                                    isBasketAvailable = true;
                                }

                                //To Clear invalid basket
                                clearInvalidBasket();

                                // The basket screen receives the constructor's store, the host's
                                // store ID and two flags: one marking that it was opened from the
                                // dashboard and one with the availability result above.
                                Utils.clearSelectedGiftCardAmount();
                                pendingIntent = new Intent(activity, BasketActivity.class);
                                pendingIntent.putExtra("store", store);
                                pendingIntent.putExtra("storeId", storeId);
                                pendingIntent.putExtra("IsDashBoardScreenBasket", true);
                                pendingIntent.putExtra("IsBasketAvailable", isBasketAvailable);
                                activity.startActivity(pendingIntent);
                            } else {
                                //To open location page when basket is empty
                                Intent intent = new Intent(activity, NewOrderActivity.class);
                                HomeContentGridAdapter.this.activity.startActivity(intent);
                            }
                        } else {
                            return;
                        }

                    } else if (page.equalsIgnoreCase("transactionhistory")) {
                        Intent intent;
                        intent = new Intent(HomeContentGridAdapter.this.activity, TransactionHistoryDesign1.class);
                        pendingIntent = intent;
                        pendingIntent.putExtra("title", contentInfo.getName());
                        Utils.saveIsHomeScreenAvailable(false);
                        activity.startActivity(pendingIntent);

                    } else if (page.equalsIgnoreCase("rewards")) { // if rewards page available
                        //To show rewards
                        if (isOloEnabled) {
                            // Rewards need isOloEnabled and pass the host's account information.
                            // Other configurations ignore the tap.
                            pendingIntent = new Intent(activity, RewardActivity.class);
                            HomeActivity homeActivity = (HomeActivity) activity;
                            pendingIntent.putExtra("AccountInformationArg", homeActivity.getAccInfo());
                            activity.startActivity(pendingIntent);
                        } else {
                            return;
                        }
                    } else if (page.equalsIgnoreCase("rewardyourself")) {
                        Intent intent;
                        if (isDesignOneEnabled) {
                            intent = new Intent(activity, RewardYourselfDesign1.class);
                        } else {
                            intent = new Intent(HomeContentGridAdapter.this.activity, RewardYourself.class);
                        }

                        pendingIntent = intent;
                        pendingIntent.putExtra("title", contentInfo.getName());
                        // The host's account information is passed whichever design is used, so
                        // this branch also needs a HomeActivity host.
                        HomeActivity homeActivity = (HomeActivity) activity;
                        pendingIntent.putExtra("AccountInformationArg", homeActivity.getAccInfo());
                        activity.startActivity(pendingIntent);
                    } else if (page.equalsIgnoreCase("recharge")) {
                        // The recharge flag is read at tap time; when it is off the tile does
                        // nothing.
                        if (activity.getResources().getBoolean(R.bool.is_recharge_enabled)) {
                            ((HomeActivity) activity).new RetrieveUserInformationRecharge().execute();
                        }
                    } else if (page.equalsIgnoreCase("securitypage")) {
                        pendingIntent = new Intent(HomeContentGridAdapter.this.activity, SecurityPageActivity.class);
                        pendingIntent.putExtra("title", contentInfo.getName());
                        activity.startActivity(pendingIntent);
                        Utils.saveIsHomeScreenAvailable(false);

                    } else if (page.equalsIgnoreCase("cardsetting")) {
                        pendingIntent = new Intent(HomeContentGridAdapter.this.activity, CardSettingActivityDesign1.class);
                        // REORDER_TO_FRONT brings an existing instance of the screen forward
                        // instead of stacking a new one. The same flag is used by the next three
                        // branches.
                        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        pendingIntent.putExtra("title", contentInfo.getName());
                        pendingIntent.putExtra("from", "drawer");
                        activity.startActivity(pendingIntent);

                    } else if (page.equalsIgnoreCase("mobilenotification")) {
                        Intent intent;
                        if (isDesignOneEnabled) {
                            intent = new Intent(HomeContentGridAdapter.this.activity, MobileNotificationDesign1.class);
                        } else {
                            intent = new Intent(HomeContentGridAdapter.this.activity, LocationSettings.class);
                        }

                        pendingIntent = intent;
                        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        pendingIntent.putExtra("title", contentInfo.getName());
                        activity.startActivity(pendingIntent);
                    } else if (page.equalsIgnoreCase("switch")) {
                        Intent intent;
                        if (isDesignOneEnabled) {
                            intent = new Intent(HomeContentGridAdapter.this.activity, SwitchNewDesign1.class);
                        } else {
                            intent = new Intent(HomeContentGridAdapter.this.activity, AddCard.class);
                        }

                        pendingIntent = intent;
                        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        pendingIntent.putExtra("title", contentInfo.getName());
                        activity.startActivity(pendingIntent);


                    } else if (page.equalsIgnoreCase("editaccount")) {
                        Intent intent;
                        if (isDesignOneEnabled) {
                            intent = new Intent(HomeContentGridAdapter.this.activity, EditAccountActivityDesign1.class);
                        } else {
                            intent = new Intent(HomeContentGridAdapter.this.activity, EditAccount.class);
                        }

                        pendingIntent = intent;
                        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        pendingIntent.putExtra("title", contentInfo.getName());
                        activity.startActivity(pendingIntent);
                    } else if (page.equalsIgnoreCase("privacy")) {
                        // Opens the URL in an external app. resolveActivity guards against the
                        // ActivityNotFoundException that startActivity would throw when no app can
                        // handle the URL.
                        pendingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentInfo.getUrl()));
                        if (pendingIntent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(pendingIntent);
                        } else {
                            AppUtil.showToast(activity, "Browser not found", false);
                        }
                    } else if (page.equalsIgnoreCase("paytronixfacebook")) {
                        Intent intent;
                        // Only an exact, case-sensitive type of video picks the video browser. Any
                        // other type, including an empty one, uses the web browser. The branch
                        // below follows the same rule.
                        if (contentInfo.getType().equals("video")) {
                            intent = new Intent(activity, EmbeddedBrowserVideo.class);
                        } else {
                            intent = new Intent(activity, EmbeddedBrowserWeb.class);
                        }

                        intent.putExtra("url", contentInfo.getUrl());
                        intent.putExtra("title", contentInfo.getName());
                        intent.putExtra("type", contentInfo.getType());
                        activity.startActivity(intent);
                    } else if (page.equalsIgnoreCase("paytronixtwitter")) {
                        Intent intent;
                        if (contentInfo.getType().equals("video")) {
                            intent = new Intent(activity, EmbeddedBrowserVideo.class);
                        } else {
                            intent = new Intent(activity, EmbeddedBrowserWeb.class);
                        }

                        intent.putExtra("url", contentInfo.getUrl());
                        intent.putExtra("title", contentInfo.getName());
                        intent.putExtra("type", contentInfo.getType());
                        activity.startActivity(intent);
                    } else if (page.equalsIgnoreCase("pelnemex")) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        // The flag defaults to true, so the first visit, or a visit after a logout
                        // sets it back, registers the card number as the Pelnemex token before the
                        // flow is shown.
                        if (prefs.getBoolean("Pelnemex_LoggedOut", true)) {
                            if(AppUtil.sPxAPI.getCardNumber() != null) {
                                PelnemexSDK.setThirdPartyToken(AppUtil.sPxAPI.getCardNumber()); //To work the rewards.
                            }
                            prefs.edit().putBoolean("Pelnemex_LoggedOut", false).apply();
                        }
                        // The home flow is shown on every tap, whether or not the token step ran.
                        PelnemexSDK.showHomeFlow(activity);
                    } else if (page.equalsIgnoreCase("logout")) {
                        ((HomeActivity) activity).callLogout();
                    } else if (page.contains("thirdpartysso")) {
                        // The page carries the SSO slot after a colon. For example,
                        // thirdpartysso:2 splits into two parts and selects slot 2. The match uses
                        // contains, which is case-sensitive, unlike the other page checks.
                        String[] values = page.split(":");
                        int ssoPosition = AppUtil.parseInt(values[1]);
                        MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(ssoPosition);

                        // checking url validation
                        boolean isSsoUrlValid = AppUtil.validateOloUrl(activity, true, activity.getResources().getBoolean(com.jalvivio.client.android.app.R.bool.is_third_party_sso_enabled),
                                multiThirdPartySSOModel.getLoggedUrl(),
                                multiThirdPartySSOModel.getNonLoggedUrl(),
                                "null",
                                multiThirdPartySSOModel.getClientId());
                        // If the URLs fail validation, nothing opens from this branch.
                        if (isSsoUrlValid) {
                            // go to third party sso screen
                            pendingIntent = new Intent(activity, OloSSO.class);
                            // NO_HISTORY keeps the SSO screen out of the back stack once the user
                            // leaves it, and NEW_TASK lets it start as a new task. The slot
                            // position tells the screen which SSO entry to use.
                            pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            pendingIntent.putExtra("MultiThiredParySsoApiPositionArg", ssoPosition);
                            pendingIntent.putExtra("title", contentInfo.getName());
                            activity.startActivity(pendingIntent);
                        }
                    } else if (page.equalsIgnoreCase("olo")) {
                        Intent intent;
                        // Same validation as the SSO branch, but using the single set of URLs,
                        // redirect URI and client ID from string resources. No slot position is
                        // passed.
                        boolean isValidUrl = AppUtil.validateOloUrl(activity, true, activity.getResources().getBoolean(com.jalvivio.client.android.app.R.bool.is_olo_configuration_enabled),
                                activity.getResources().getString(com.jalvivio.client.android.app.R.string.olo_loggedin_url),
                                activity.getResources().getString(com.jalvivio.client.android.app.R.string.olo_non_loggedin_url),
                                activity.getResources().getString(com.jalvivio.client.android.app.R.string.olo_redirect_uri),
                                activity.getResources().getString(com.jalvivio.client.android.app.R.string.olo_sso_client_id));
                        if (isValidUrl) {
                            intent = new Intent(activity, OloSSO.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            intent.putExtra("title", contentInfo.getName());
                            activity.startActivity(intent);
                        }
                    } else if (page.equalsIgnoreCase("ssso")) {
                        // Opens the tile's URL in the embedded web browser without a type extra.
                        pendingIntent = new Intent(activity, EmbeddedBrowserWeb.class);
                        pendingIntent.putExtra("url", contentInfo.getUrl());
                        pendingIntent.putExtra("title", contentInfo.getName());
                        activity.startActivity(pendingIntent);
                    } else if (page.equalsIgnoreCase("msso")) {
                        pendingIntent = new Intent(activity, MultiSSO.class);
                        pendingIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        pendingIntent.putExtra("title", contentInfo.getName());
                        activity.startActivity(pendingIntent);
                    } else if (page.equalsIgnoreCase("url") && contentInfo.getUrl() != null && !contentInfo.getUrl().isEmpty()) {
                        Intent intent;
                        // A type containing external (case-sensitive) opens the system handler.
                        // Other types use the embedded browsers, with the video browser chosen
                        // only by an exact match.
                        if (contentInfo.getType().contains("external")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentInfo.getUrl()));
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(intent);
                            } else {
                                AppUtil.showToast(activity, "Browser not found", false);
                            }
                        } else {
                            if (contentInfo.getType().equals("video")) {
                                intent = new Intent(activity, EmbeddedBrowserVideo.class);
                            } else {
                                intent = new Intent(activity, EmbeddedBrowserWeb.class);
                            }

                            intent.putExtra("url", contentInfo.getUrl());
                            intent.putExtra("title", contentInfo.getName());
                            intent.putExtra("type", contentInfo.getType());
                            activity.startActivity(intent);
                        }
                    }
                } else if (isOloEnabled) {
                    Toast.makeText(activity, activity.getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtil.showToast(activity, activity.getString(com.jalvivio.client.android.app.R.string.not_connected), true);
                }
            }
        });
    }
//end of onBindViewHolder

    /**
     * Allow a single click for every 1000 milliseconds
     */
    public final boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime < 1000) {
            return false;
        }

        lastClickTime = currentTime;

        return true;
    }

    /**
     * To clear the saved basket when no valid basket is available
     */
    public final void clearInvalidBasket() {
        String basketCost;
        String storeId = ((HomeActivity) activity).getStoreID();
        ((HomeActivity) activity).getStoreObject();
        basketCost = ((HomeActivity) activity).getBasketCost();
        boolean isBasketAvailable = false;

        if (!TextUtils.isEmpty(((HomeActivity) activity).getBasketID()) && !TextUtils.isEmpty(storeId) && Utils.getBasketProductListCount(activity) > 0) {
            isBasketAvailable = true;
        }

        if (!isBasketAvailable) {
            ((HomeActivity) activity).saveBasketID(null);
        }
    }

    /**
     * Dropping the static reference lets the next argument-taking GetInstance build a fresh
     * adapter. This instance keeps working for any view that still holds it.
     */
    public void clear() {
        if (sInstance != null) {
            sInstance = null;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so the list must already reflect any change before
        // RecyclerView is notified.
        return contentInfos.size();
    }

    /**
     * Inner, non-static holder that sizes the tile, icon and check-in panel from the adapter's
     * computed dimensions. Note the layout types: contentLayout is a RelativeLayout and
     * optionsLayout is a LinearLayout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public LinearLayout optionsLayout;
        public ImageView contentImageView;
        public TextView contentTextView;
        public LinearLayout checkInLayout;
        public TextView checkInCodeTextView;
        public TextView checkInValidityTextView;

        /**
         * Runs inside the adapter instance and reads the dimension fields the adapter constructor
         * computed. The casts below require each view's parent in home_content_grid_item to be the
         * layout type named; otherwise a ClassCastException is thrown.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            optionsLayout = itemView.findViewById(R.id.optionsLayout);
            contentImageView = itemView.findViewById(R.id.contentImageView);
            contentTextView = itemView.findViewById(R.id.contentTextView);
            checkInLayout = itemView.findViewById(R.id.checkInLayout);
            checkInCodeTextView = itemView.findViewById(R.id.checkInCodeTextView);
            checkInValidityTextView = itemView.findViewById(R.id.checkInValidityTextView);

            // content layout initialize
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // contentLayout and optionsLayout both take the full tile size, so the tap target
            // covers the whole tile.
            contentParams.width = itemWidth;
            contentParams.height = itemHeight;
            contentLayout.setLayoutParams(contentParams);

            // home screen button initialize
            RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
            optionsParams.width = itemWidth;
            optionsParams.height = itemHeight;
            optionsLayout.setLayoutParams(optionsParams);

            // icon initialize
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentImageView.getLayoutParams();
            // The icon gets side margins equal to sidePadding and a small top margin. With the
            // 1080x1920 example that is 26 px left and right, 3 px on top, and an icon of 119x119.
            layoutParams.setMargins(sidePadding, topMargin, sidePadding, 0);
            layoutParams.width = iconWidth;
            layoutParams.height = iconHeight;
            contentImageView.setLayoutParams(layoutParams);

            // text initialize
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
            textParams.setMargins(0, topMargin, 0, 0);
            contentTextView.setLayoutParams(textParams);

            // check in layout initialize
            RelativeLayout.LayoutParams checkInParams = (RelativeLayout.LayoutParams) checkInLayout.getLayoutParams();
            // The check-in panel gets the same size, so switching visibility between the two
            // panels keeps the tile's footprint unchanged.
            checkInParams.width = itemWidth;
            checkInParams.height = itemHeight;
            checkInLayout.setLayoutParams(checkInParams);
            checkInLayout.setPadding(sidePadding, 0, sidePadding, 0);

            //setting font type for textview
            Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, contentTextView);
            // Fonts are applied once, when the holder is created; binding only changes text,
            // images, backgrounds and visibility.
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, checkInCodeTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, checkInValidityTextView);
        }

        public ImageView getContentImageView() {
            return contentImageView;
        }

        public TextView getContentTextView() {
            return contentTextView;
        }

        public LinearLayout getOptionsLayout() {
            return optionsLayout;
        }

        public LinearLayout getCheckInLayout() {
            return checkInLayout;
        }

        public TextView getCheckInCodeTextView() {
            return checkInCodeTextView;
        }

        public TextView getCheckInValidityTextView() {
            return checkInValidityTextView;
        }
    }
}
