/*
 * Builds the ordering-design home grid inside DrawerActivity's frame from five parallel string
 * arrays. On every resume it rebuilds the shared static grid adapter from the current basket, the
 * stored store and the check-in code, the code only while its timer runs. Check-in state lives in
 * preferences as a short code plus an expiry in milliseconds; the timer test, the remaining
 * interval and the tile label all derive from these two values. Inner AsyncTasks check in, sign
 * out, gate recharge on e-mail verification and send the verification mail, all sharing one
 * progress dialog. Listener classes built with this activity call many of its public members.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.Main;
import com.jalvivio.client.android.app.activity.QrCheckinDesign1;
import com.jalvivio.client.android.app.activity.RechargeActivity;
import com.jalvivio.client.android.app.activity.RechargeActivityDesign1;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.HomeContentGridAdapter;
import com.jalvivio.client.android.app.ixletra.base.BaseActivity;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ixletra.listeners.HomeActivityClickListener;
import app.ixletra.listeners.HomeButtonClickListener;
import app.ixletra.listeners.HomeConfirmDialogListener;
import app.ixletra.listeners.HomeDialogClickListener;
import app.ixletra.listeners.HomeDismissClickListener;
import app.ixletra.listeners.HomeLogoutListener;
import app.ixletra.listeners.UnverifiedEmailDialogListener;

/**
 * Home of the ordering design: a grid of tiles (locations, check-in, basket, rewards, account …)
 * built from the home_content arrays, with the check-in code shown on its tile while it is valid.
 */
public class HomeActivity extends DrawerActivity {

    /** Check-in codes are valid this long when the server sends no expiry. */
    private static final long LOCAL_CHECK_IN_MILLIS = 10 * 60 * 1000L;

    /**
     * Shared and static: onResume replaces it each time, and clearHomeAdapter drops it, including
     * on logout.
     */
    public static HomeContentGridAdapter homeContentGridAdapter;
    public static boolean is_checkin_clicked;
    /**
     * Set in onCreate only when the API object and its token info exist; otherwise it keeps its
     * earlier static value.
     */
    public static String printedCardNumber;

    public RecyclerView homeContentRecyclerView;
    public List<HomeContentInfo> homeContentList = new ArrayList<>();
    public int[] defaultHomeIcons;
    public int[] oloHomeIcons;
    public boolean basketEnabled;
    public boolean isDesignOneEnabled;
    public boolean isOloEnabled;
    /**
     * Starts empty, so the tile label is only the suffix until a running timer is seen.
     */
    public String checkInExpirationTime = "";
    public String checkInExpirationSuffix;

    private PreferencesManager preferencesManager;
    private AccountInformation accountInformation;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(R.layout.activity_ordering_home, null, false);
        // The layout is inflated without attaching and inserted at index 0 of the drawer's frame,
        // which places it beneath the frame's other children.
        frameLayout.addView(content, 0);
        preferencesManager = new PreferencesManager(this);
        isDesignOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        checkInExpirationSuffix = getString(R.string.checkin_expires_suffix);
        defaultHomeIcons = drawableIds(R.array.home_default_icons);
        oloHomeIcons = drawableIds(R.array.home_olo_icons);
        accountInformation = (AccountInformation) getIntent().getSerializableExtra("AccountInformationArg");
        if (AppUtil.sPxAPI != null && AppUtil.sPxAPI.getTokenInfo() != null) {
            printedCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
        }

        String[] names = getResources().getStringArray(R.array.home_content_names);
        String[] pages = getResources().getStringArray(R.array.home_content_pages);
        String[] icons = getResources().getStringArray(R.array.home_content_icons);
        String[] types = getResources().getStringArray(R.array.home_content_types);
        String[] urls = getResources().getStringArray(R.array.home_content_urls);
        homeContentList.clear();
        // The loop is bounded by pages, so each of the other four arrays needs at least as many
        // entries or indexing throws.
        for (int i = 0; i < pages.length; i++) {
            homeContentList.add(new HomeContentInfo(names[i], pages[i], icons[i], types[i], urls[i]));
        }

        homeContentRecyclerView = content.findViewById(R.id.homeContentRecyclerView);
        homeContentRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        btn_drawerIcon.setOnClickListener(new HomeActivityClickListener(this));
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new HomeButtonClickListener(this));

        // The dialog shows only while "dialog_Shown" in the "PREFERENCE" file is false; this code
        // only reads that flag.
        if (!getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("dialog_Shown", false)) {
            CustomDialogModal.newInstance(this, getString(R.string.home_notification_title), getString(R.string.home_notification_message),
                    getString(R.string.home_yes_text), getString(R.string.home_no_text),
                    CustomDialogModal.DialogType.ALERTCONFIRMATION, new HomeDialogClickListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        homeButton.setClickable(true);
        homeButton.setEnabled(true);
        // Recomputed on every resume, so a basket created or cleared on another screen shows on
        // return. A missing or empty id counts as no basket.
        basketEnabled = !TextUtils.isEmpty(getBasketID());
        if (isCheckInTimerRunning()) {
            // The label is refreshed from the stored expiry; when no timer runs, the last value
            // stays.
            checkInExpirationTime = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(checkInExpiryMillis()));
        }
        // The old adapter is cleared before GetInstance builds the next one. The check-in code is
        // passed only while the timer runs and is "" otherwise.
        clearHomeAdapter();
        homeContentGridAdapter = HomeContentGridAdapter.GetInstance(this,
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, homeContentList, getStoreObject(),
                isCheckInTimerRunning() ? getCheckInCode() : "", checkInExpirationTime + checkInExpirationSuffix,
                getString(R.string.home_check_in_color));
        homeContentGridAdapter.clearInvalidBasket();
        homeContentRecyclerView.setAdapter(homeContentGridAdapter);
    }

    private int[] drawableIds(int arrayId) {
        TypedArray array = getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // An entry that is not a resource reference yields 0. The TypedArray is recycled after
            // all ids are copied out.
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    /** Drops the shared grid adapter, so the next home screen builds its own. */
    public static void clearHomeAdapter() {
        if (homeContentGridAdapter != null) {
            homeContentGridAdapter.clear();
            homeContentGridAdapter = null;
        }
    }

    /** The drawer button opens or closes the side menu. */
    public static void handleClick(HomeActivity activity) {
        // mDrawerLayout comes from DrawerActivity; the same button both opens and closes the
        // drawer.
        if (activity.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            activity.mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            activity.mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public AccountInformation getAccInfo() {
        return accountInformation;
    }

    public String getBasketID() {
        return preferencesManager.getStringValue("BasketID");
    }

    public void saveBasketID(String basketId) {
        preferencesManager.setStringValue("BasketID", basketId);
    }

    public String getBasketCost() {
        return preferencesManager.getStringValue("basketCost");
    }

    public String getStoreID() {
        return preferencesManager.getStringValue("storeId");
    }

    /** The store of the last order or check-in, or null. */
    public Store getStoreObject() {
        String storeJson = preferencesManager.getStringValue(BaseActivity.STORE_OBJECT);
        // The store is kept as a JSON string and parsed with Gson on every call; a missing or
        // empty value gives null.
        return TextUtils.isEmpty(storeJson) ? null : new com.google.gson.Gson().fromJson(storeJson, Store.class);
    }

    /**
     * The code under which the running QR check-in keeps its timer (its store's code), else the
     * store group code.
     */
    public String getStoreCode() {
        // Returns the key of the first running timer in the map's iteration order; if none is
        // running, the store group code is used instead.
        for (Map.Entry<String, QrCheckinDesign1.TimerUIInfo> running : QrCheckinDesign1.stringTimerHashMap.entrySet()) {
            if (running.getValue().timer.isCheckInRunning()) {
                return running.getKey();
            }
        }
        return AppUtil.getLocationStoreGroupCode(this);
    }

    public String getCheckInCode() {
        return AppUtil.getStringToPrefs(this, "short_card_number");
    }

    /** Milliseconds left on the check-in code, as the check-in screens keep them. */
    public long getAutoInterval() {
        // Clamped at zero, so an expiry 1000 ms in the past gives 0 rather than -1000, and no
        // stored expiry also gives 0.
        return Math.max(0L, checkInExpiryMillis() - System.currentTimeMillis());
    }

    private long checkInExpiryMillis() {
        String expiry = AppUtil.getStringToPrefs(this, "check_in_expiry_millis");
        try {
            // A missing or non-numeric value reads as 0, which isCheckInTimerRunning always treats
            // as expired.
            return TextUtils.isEmpty(expiry) ? 0L : Long.parseLong(expiry);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Starts the local expiry of a check-in made without a store and returns its end time. */
    public String getCheckInTime() {
        // LOCAL_CHECK_IN_MILLIS is 10 × 60 × 1000 = 600000. A call at 14:00 stores an expiry of
        // 14:10 and returns "02:10 PM".
        long expiry = System.currentTimeMillis() + LOCAL_CHECK_IN_MILLIS;
        AppUtil.saveStringToPrefs(this, "check_in_expiry_millis", String.valueOf(expiry));
        checkInExpirationTime = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(expiry));
        return checkInExpirationTime;
    }

    public boolean isCheckInTimerRunning() {
        // Both parts are required: a stored code and an expiry later than now.
        return !TextUtils.isEmpty(getCheckInCode()) && checkInExpiryMillis() > System.currentTimeMillis();
    }

    public boolean isGPSEnabled() {
        return ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Asks the user to turn on location ("locations") or to allow it ("permission"). */
    public void showLocationAlert(String type) {
        // Any type other than "permission" gets the location settings message.
        new AlertDialog.Builder(this)
                .setMessage("permission".equals(type) ? getString(R.string.home_location_permission_alert) : getString(R.string.home_location_settings_alert))
                .setPositiveButton(getString(R.string.home_ok_text), new HomeDismissClickListener(this))
                .show();
    }

    /** Asks before signing out. */
    public void callLogout() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.home_logout_confirm))
                .setPositiveButton(getString(R.string.home_yes_text), new HomeLogoutListener(this))
                .setNegativeButton(getString(R.string.home_no_text), new HomeDismissClickListener(this))
                .show();
    }

    private void showProgress() {
        // All the inner tasks share this one dialog. A task that starts while another's dialog is
        // showing reuses it, and whichever finishes first hides it.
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

    /** One tile of the home grid. */
    public static class HomeContentInfo {
        private final String name;
        private final String page;
        private final String icon;
        private final String type;
        private final String url;

        public HomeContentInfo(String name, String page, String icon, String type, String url) {
            this.name = name;
            this.page = page;
            this.icon = icon;
            this.type = type;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getPage() {
            return page;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Checks in at the nearest store and shows the code on the check-in tile. */
    public class CheckInProcess extends AsyncTask<Void, Void, Object> {
        private final boolean showProgress;
        private final Activity activity;

        public CheckInProcess(boolean showProgress, Activity activity) {
            this.showProgress = showProgress;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                showProgress();
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The stored store is the fallback when there is no last location or the nearby
                // search returns nothing.
                Store store = getStoreObject();
                Location location = AppUtil.getMyLastLocation(activity);
                if (location != null) {
                    // The search is limited to the location store group, and the first store
                    // returned is used.
                    List<Store> stores = AppUtil.sPxAPI.nearbyLocations(activity.getApplicationContext(), location.getLatitude(),
                            location.getLongitude(), null, 1L, AppUtil.getLocationStoreGroupCode(activity));
                    if (stores != null && !stores.isEmpty()) {
                        store = stores.get(0);
                    }
                }
                return AppUtil.sPxAPI.checkIn(activity.getApplicationContext(), store);
            } catch (Exception e) {
                // The exception is returned instead of thrown, so onPostExecute on the UI thread
                // can toast its message.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            hideProgress();
            // A null result matches neither branch, and only the progress dialog is hidden.
            if (result instanceof CheckinReply) {
                CheckinReply reply = (CheckinReply) result;
                AppUtil.saveStringToPrefs(activity, "short_card_number", reply.getShortCardNumber());
                long expiry = System.currentTimeMillis() + LOCAL_CHECK_IN_MILLIS;
                try {
                    // The server expiry is parsed with the pattern "yyyy-MM-dd HH:mm:ss Z". Any
                    // failure, such as a null value or another format, keeps the local 10-minute
                    // expiry set above.
                    expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).parse(reply.getExpirationTime()).getTime();
                } catch (Exception e) {
                    // no server expiry: the local one applies
                }
                AppUtil.saveStringToPrefs(activity, "check_in_expiry_millis", String.valueOf(expiry));
                checkInExpirationTime = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(expiry));
                // onPostExecute already runs on the UI thread, so runOnUiThread runs the updater
                // right away.
                runOnUiThread(new CheckInUpdater(HomeActivity.this));
            } else if (result instanceof Exception) {
                AppUtil.showToast(activity, ((Exception) result).getMessage(), true);
            }
        }
    }

    /** Signs the card out on this device and returns to the start screen. */
    public class LogoutTask extends AsyncTask<Void, Void, Void> {
        private final String clientId;

        public LogoutTask(String clientId) {
            this.clientId = clientId;
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null clientId removes every identity, not just one.
            if (clientId != null) {
                AppUtil.sPxAPI.deleteIdentity(getApplicationContext(), clientId);
            } else {
                AppUtil.sPxAPI.deleteAllIdenties(getApplicationContext());
            }
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // commit writes synchronously, so the default preferences are cleared before
            // onPostExecute runs.
            sharedPref.edit().clear().commit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            hideProgress();
            clearHomeAdapter();
            Intent intent = new Intent(HomeActivity.this, Main.class);
            // Main starts in a new task that clears the old one, so Back cannot return to this
            // home screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /** Opens recharge for a verified e-mail; otherwise offers to send the verification mail. */
    public class RetrieveUserInformationRecharge extends AsyncTask<Void, Void, UserInformation> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected UserInformation doInBackground(Void... params) {
            try {
                // Any failure, including missing token info, returns null, which onPostExecute
                // shows as a service error.
                return AppUtil.sPxAPI.getUserInformation(getApplicationContext(), AppUtil.sPxAPI.getTokenInfo().getAccessToken());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserInformation userInformation) {
            hideProgress();
            if (userInformation == null || userInformation.getFields() == null) {
                AppUtil.showToast(HomeActivity.this, getString(R.string.home_service_error), true);
            } else if (Boolean.FALSE.equals(userInformation.getFields().getEmailVerified())) {
                CustomDialogModal.newInstance(HomeActivity.this, getString(R.string.home_unverified_email_title),
                        getString(R.string.home_unverified_email_message), getString(R.string.home_yes_text), getString(R.string.home_no_text),
                        CustomDialogModal.DialogType.ALERTCONFIRMATION, new HomeConfirmDialogListener(HomeActivity.this));
            } else {
                // The design flag read in onCreate chooses which recharge screen opens.
                startActivity(new Intent(HomeActivity.this, isDesignOneEnabled ? RechargeActivityDesign1.class : RechargeActivity.class));
            }
        }
    }

    /** Sends the e-mail verification mail. */
    public class UnverifiedEmailTask extends AsyncTask<Void, Void, String> {
        private final String accessToken;

        public UnverifiedEmailTask(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.sendVerificationEmail(getApplicationContext(),
                        accessToken != null ? accessToken : AppUtil.sPxAPI.getTokenInfo().getAccessToken());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgress();
            new AlertDialog.Builder(HomeActivity.this)
                    .setMessage(result != null ? getString(R.string.home_verification_sent) : getString(R.string.home_service_error))
                    .setPositiveButton(getString(R.string.home_ok_text), new UnverifiedEmailDialogListener(HomeActivity.this))
                    .show();
        }
    }
}
