package com.jalvivio.client.android.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.JalvivioAPIFactory;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.CustomArrayAdapter;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.KeyGenerator;

/**
 * Helpers shared by the loyalty screens: the shared loyalty client, preferences, toasts and
 * dialogs, connectivity, keyboard, locations and navigation.
 */
public class AppUtil {

    /**
     * The loyalty client shared by every screen; screens save it in their instance state and
     * restore it, and create it with makeJalvivioAPI when it is missing.
     */
    public static JalvivioAPI sPxAPI;

    /**
     * The account screen the dashboard's account button opens next: 0 balance, 1 edit account,
     * 2 recharge, 3 location settings.
     */
    public static int accountScreenIndex;

    /** Asset file of the custom loader animation, when the app ships one. */
    private static final String LOADER_GIF = "loader.gif";

    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_FCM_REGISTER = "fcmRegister";
    private static final String KEY_LOCATIONS_TAB = "locations_tab";
    private static final String KEY_DASH_INDEX = "dash_index";
    private static final String KEY_MY_LATITUDE = "my_latitude";
    private static final String KEY_MY_LONGITUDE = "my_longitude";
    private static final String KEY_OLO_ACCESS_TOKEN = "olo_access_token";
    private static final String KEY_SERVER = "server_key";

    /**
     * Builds the loyalty client for the server chosen under the "server_key" preference; a value
     * that is not one of the configured server URLs falls back to the default server.
     */
    public static JalvivioAPI makeJalvivioAPI(Context context) {
        Resources res = context.getResources();
        String defaultServer = res.getString(R.string.server_selection_default);
        String server = preferences(context).getString(KEY_SERVER, defaultServer);
        if (!Arrays.asList(res.getStringArray(R.array.server_url)).contains(server)) {
            server = defaultServer;
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return JalvivioAPIFactory.getInstance(server, res.getString(R.string.api_client_id),
                res.getString(R.string.api_client_secret), res.getString(R.string.api_username),
                res.getString(R.string.api_password), deviceId);
    }

    /**
     * Printed number of the signed-in card, or null when nobody is signed in.
     */
    public static String getPrintedNumber() {
        if (sPxAPI == null || sPxAPI.getTokenInfo() == null) {
            return null;
        }
        return sPxAPI.getTokenInfo().getPrintedCardNumber();
    }

    // ---- preferences (the default shared preferences of the app) ----

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Saves a string; null removes the key, so a later read returns null. */
    public static void saveStringToPrefs(Context context, String key, String value) {
        if (value == null) {
            preferences(context).edit().remove(key).apply();
        } else {
            preferences(context).edit().putString(key, value).apply();
        }
    }

    /** The saved string, or null when none is saved. */
    public static String getStringToPrefs(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveBoolToPrefs(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /** The saved flag, false when none is saved. */
    public static boolean getBoolToPrefs(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void saveIntegerToPrefs(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /** The saved number, 0 when none is saved. */
    public static int getIntegerToPrefs(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    /** Saves a time in milliseconds. */
    public static void saveDateToPrefs(Context context, String key, long time) {
        preferences(context).edit().putLong(key, time).apply();
    }

    /** The saved time in milliseconds, 0 when none is saved. */
    public static long getDateToPrefs(Context context, String key) {
        return preferences(context).getLong(key, 0L);
    }

    /** Keeps the push token the messaging service issued for this device. */
    public static void saveFCMNotificationToken(String token) {
        saveStringToPrefs(BaseAndroidApp.getAppContext(), KEY_FCM_TOKEN, token);
    }

    /**
     * Requests the push token in the background; when it arrives it is saved and the device is
     * marked as registered ("fcmRegister"), so later starts skip the request.
     */
    public static void registerBackground(final Activity activity) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(activity,
                new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult result) {
                        saveFCMNotificationToken(result.getToken());
                        saveBoolToPrefs(activity, KEY_FCM_REGISTER, true);
                    }
                });
    }

    /** Keeps the access token of the online-ordering site for the signed-in card. */
    public static void updateOloAccessToken(Context context, String accessToken) {
        saveStringToPrefs(context, KEY_OLO_ACCESS_TOKEN, accessToken);
    }

    /**
     * Remembers the locations tab ("1" list, "2" map, "3" details) the locations buttons open next
     * and marks the view with the given id as the selected tab.
     */
    public static void selectLocationsTab(Activity activity, String tab, int tabViewId) {
        saveStringToPrefs(activity, KEY_LOCATIONS_TAB, tab);
        View tabView = activity.findViewById(tabViewId);
        if (tabView != null) {
            tabView.setSelected(true);
        }
    }

    /**
     * With reset, forgets the tab positions (dashboard page and locations tab) kept for the
     * signed-in user, so the tabs start from their defaults.
     */
    public static void resetTabPositions(Context context, boolean reset) {
        if (reset) {
            saveStringToPrefs(context, KEY_DASH_INDEX, null);
            saveStringToPrefs(context, KEY_LOCATIONS_TAB, null);
        }
    }

    // ---- messages and dialogs ----

    public static void showToast(Context context, String message, boolean longDuration) {
        android.widget.Toast.makeText(context, message,
                longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void notConnectedToast(Context context) {
        showToast(context, context.getString(R.string.not_connected), true);
    }

    /**
     * Turns the message of a failed loyalty request into the text shown to the user: a network
     * failure becomes the not-connected text, a missing message the generic error text, and a
     * server message is shown as it is.
     */
    public static String mapError(Context context, String message) {
        if (message == null || message.trim().isEmpty()) {
            return context.getString(R.string.generic_error_message);
        }
        String lower = message.toLowerCase(Locale.US);
        if (lower.contains("unable to resolve host") || lower.contains("failed to connect")
                || lower.contains("timed out") || lower.contains("timeout")
                || lower.contains("network is unreachable") || lower.contains("connection refused")) {
            return context.getString(R.string.not_connected);
        }
        return message;
    }

    /**
     * A progress dialog with the given title and message, not yet shown; cancelling it cancels
     * the task it stands for.
     */
    public static ProgressDialog showProgressDialog(Context context, int titleId, int messageId,
            final AsyncTask<?, ?, ?> task) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(context.getString(titleId));
        dialog.setMessage(context.getString(messageId));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (task != null) {
                    task.cancel(true);
                }
            }
        });
        return dialog;
    }

    /** Whether the app ships the custom loader animation (assets/loader.gif). */
    public static boolean isGifAvaialble(Context context) {
        try (InputStream in = context.getAssets().open(LOADER_GIF)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The custom loader: an undecorated, not cancelable dialog that plays the loader animation
     * when the app ships one and shows a spinner otherwise. It is returned unshown.
     */
    public static Dialog createLoaderDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView loaderImage = dialog.findViewById(R.id.loader_image);
        ProgressBar loaderSpinner = dialog.findViewById(R.id.loader_spinner);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isGifAvaialble(activity)) {
            try {
                Drawable animation = ImageDecoder.decodeDrawable(
                        ImageDecoder.createSource(activity.getAssets(), LOADER_GIF));
                loaderImage.setImageDrawable(animation);
                if (animation instanceof Animatable) {
                    ((Animatable) animation).start();
                }
                loaderImage.setVisibility(View.VISIBLE);
                loaderSpinner.setVisibility(View.GONE);
            } catch (IOException e) {
                loaderImage.setVisibility(View.GONE);
            }
        }
        return dialog;
    }

    /**
     * Checks the configuration of a web sign-on site before it is opened: the feature must be
     * enabled, both URLs must be web URLs and the redirect and client id must be set. On failure,
     * and when asked to, it tells the user so. Returns whether the site may be opened.
     */
    public static boolean validateOloUrl(Activity activity, boolean showAlert, boolean enabled,
            String loggedInUrl, String nonLoggedInUrl, String redirectUri, String clientId) {
        boolean valid = enabled && isWebUrl(loggedInUrl) && isWebUrl(nonLoggedInUrl)
                && !TextUtils.isEmpty(redirectUri) && !TextUtils.isEmpty(clientId);
        if (!valid && showAlert) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.sso_configuration_error_message))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        return valid;
    }

    private static boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
                && Patterns.WEB_URL.matcher(url).matches();
    }

    /** Tells the user that the check is not open at the store yet, so there is nothing to pay. */
    public static void checkinCodeNotReadyAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.checkin_code_not_ready_message))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Asks the user to add a card before paying the check. */
    public static void payByMobileAlertDialog(Activity activity, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.pbm_no_saved_card))
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * After a low rating, asks for feedback instead of a store review; the feedback button opens
     * an e-mail to the feedback address.
     */
    public static void rateAlertDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.appreview_feedback_alert_headeline_text))
                .setMessage(activity.getString(R.string.appreview_feedback_alert_message))
                .setPositiveButton(activity.getString(R.string.feedback_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                        email.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{activity.getString(R.string.appreview_feedback_receiver_emailid)});
                        email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.appreview_feedback_email_subject));
                        email.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.appreview_feedback_email_body));
                        try {
                            activity.startActivity(email);
                        } catch (ActivityNotFoundException e) {
                            showToast(activity, activity.getString(R.string.no_email_app_message), false);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Whether the activity is gone (finishing, or destroyed where the platform can tell), so a
     * late result must not touch its views.
     */
    public static boolean isActivityGone(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing() || activity.isDestroyed();
        }
        return activity.isFinishing();
    }

    // ---- connectivity, input and views ----

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void hideKeyboard(View view, Context context) {
        if (view == null) {
            return;
        }
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** The number in the text, or 0 when it holds none. */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public static int dpToPixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDrawableResourceID(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Keeps the text of whichever view is given (text view, edit field or button) to at most
     * maxLength characters, ending cut text with "...", now and whenever it changes.
     */
    public static void ellipsizeTextWatcher(TextView textView, EditText editText, Button button, final int maxLength) {
        final TextView view = textView != null ? textView : editText != null ? editText : button;
        if (view == null) {
            return;
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (text.length() > maxLength) {
                    view.removeTextChangedListener(this);
                    view.setText(ellipsize(text.toString(), maxLength));
                    view.addTextChangedListener(this);
                }
            }
        };
        view.setText(ellipsize(view.getText().toString(), maxLength));
        view.addTextChangedListener(watcher);
    }

    private static String ellipsize(String text, int maxLength) {
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, Math.max(0, maxLength - 3)) + "...";
    }

    /** Fills a state spinner with a prompt entry first (meaning "none chosen"), then the states. */
    public static void addDummyFirstEntryToState(Activity activity, Spinner spinner, int promptId, int arrayId,
            String selectedValue, String defaultValue) {
        fillSpinnerWithPrompt(activity, spinner, promptId, arrayId, selectedValue, defaultValue);
    }

    /** Fills a country spinner with a prompt entry first (meaning "none chosen"), then the countries. */
    public static void addDummyFirstEntryToCountry(Activity activity, Spinner spinner, int promptId, int arrayId,
            String selectedValue, String defaultValue) {
        fillSpinnerWithPrompt(activity, spinner, promptId, arrayId, selectedValue, defaultValue);
    }

    /** Selects the selected value, else the default value, else the prompt. */
    private static void fillSpinnerWithPrompt(Activity activity, Spinner spinner, int promptId, int arrayId,
            String selectedValue, String defaultValue) {
        ArrayList<String> entries = new ArrayList<>();
        entries.add(activity.getString(promptId));
        entries.addAll(Arrays.asList(activity.getResources().getStringArray(arrayId)));
        CustomArrayAdapter adapter = new CustomArrayAdapter(activity, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        int position = 0;
        for (String wanted : new String[]{defaultValue, selectedValue}) {
            int index = entries.indexOf(wanted);
            if (!TextUtils.isEmpty(wanted) && index > 0) {
                position = index;
            }
        }
        spinner.setSelection(position);
    }

    /**
     * Creates (or replaces) the key in the Android key store that fingerprint sign-in encrypts
     * with; it can only be used after the user authenticated, and, when asked, a newly enrolled
     * fingerprint invalidates it.
     */
    public static void createKey(Context context, String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec.Builder spec = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spec.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            keyGenerator.init(spec.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException("Fingerprint key " + keyName + " could not be created", e);
        }
    }

    // ---- locations ----

    /** Keeps the device's latest position for getMyLastLocation. */
    public static void updateMyLocation(Context context, double latitude, double longitude) {
        saveStringToPrefs(context, KEY_MY_LATITUDE, String.valueOf(latitude));
        saveStringToPrefs(context, KEY_MY_LONGITUDE, String.valueOf(longitude));
    }

    /** The position last kept by updateMyLocation, or null when none was kept. */
    public static Location getMyLastLocation(Context context) {
        String latitude = getStringToPrefs(context, KEY_MY_LATITUDE);
        String longitude = getStringToPrefs(context, KEY_MY_LONGITUDE);
        if (latitude == null || longitude == null) {
            return null;
        }
        Location location = new Location("saved");
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        return location;
    }

    /**
     * The most accurate last known fix of the enabled providers, the newer one when two are
     * equally accurate; null without a fix or without location permission.
     */
    public static Location getBestLocation(Context context, LocationManager locationManager) {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location fix;
            try {
                fix = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return null;
            }
            if (fix != null && (best == null || fix.getAccuracy() < best.getAccuracy()
                    || (fix.getAccuracy() == best.getAccuracy() && fix.getTime() > best.getTime()))) {
                best = fix;
            }
        }
        return best;
    }

    /**
     * Store group code for store searches on the selected server (the entry of
     * location_store_group_code at that server's position), null when none is set.
     */
    public static String getLocationStoreGroupCode(Context context) {
        Resources res = context.getResources();
        String server = preferences(context).getString(KEY_SERVER, res.getString(R.string.server_selection_default));
        List<String> servers = Arrays.asList(res.getStringArray(R.array.server_url));
        String[] codes = res.getStringArray(R.array.location_store_group_code);
        int index = servers.indexOf(server);
        if (index < 0) {
            index = servers.indexOf(res.getString(R.string.server_selection_default));
        }
        if (index < 0 || index >= codes.length || TextUtils.isEmpty(codes[index])) {
            return null;
        }
        return codes[index];
    }

    /**
     * The configured third-party sign-on sites, by position: client id, secret, logged-in and
     * signed-out URL come from the arrays of the same index.
     */
    public static ArrayList<MultiThirdPartySSOModel> getTriedPartyServicesList(Context context) {
        Resources res = context.getResources();
        String[] clientIds = res.getStringArray(R.array.third_party_sso_client_ids);
        String[] clientSecrets = res.getStringArray(R.array.third_party_sso_client_secrets);
        String[] loggedUrls = res.getStringArray(R.array.third_party_sso_loggedin_urls);
        String[] nonLoggedUrls = res.getStringArray(R.array.third_party_sso_non_loggedin_urls);
        ArrayList<MultiThirdPartySSOModel> services = new ArrayList<>();
        int count = Math.min(Math.min(clientIds.length, clientSecrets.length), Math.min(loggedUrls.length, nonLoggedUrls.length));
        for (int i = 0; i < count; i++) {
            services.add(new MultiThirdPartySSOModel(clientIds[i], clientSecrets[i], loggedUrls[i], nonLoggedUrls[i]));
        }
        return services;
    }

    // ---- navigation ----

    /** Opens the home screen of the app (the HomeActivity action), asking it to reload its content. */
    public static void navigateHomeScreen(Activity activity) {
        Intent intent = new Intent(activity.getPackageName() + ".HomeActivity");
        intent.putExtra("IsNeedToClearAdapterObject", true);
        activity.startActivity(intent);
    }
}
