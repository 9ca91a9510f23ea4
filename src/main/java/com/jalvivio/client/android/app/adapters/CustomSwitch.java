/*
 * Lists the user's saved card numbers in a RecyclerView, highlights the card that is signed in,
 * and switches the account to a card the user taps. Building the adapter starts AccountInfoTask,
 * whose result sets the tier text shown on every row. A tap runs SignInWithExistingCardTask, and
 * its onPostExecute starts optional follow-up work: third-party auth grants loaded into hidden
 * WebViews, an OLO grant followed by an access token, an SSO sign-in, a user-information fetch,
 * geofencing, or enrolment for unregistered accounts. The tasks share the adapter's loader
 * dialogs, webView and task fields, and pick between a GIF loader and a ProgressDialog from
 * design1Enabled and gifAvailable.
 */
package com.jalvivio.client.android.app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.Enroll;
import com.jalvivio.client.android.app.activity.Geofencing;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.PxDatabase;

import app.util.TextHelper;
import support.web.sso.client.view.callback.SsoWebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSwitch extends RecyclerView.Adapter<CustomSwitch.MyViewHolder> implements View.OnClickListener {
    public Context context;
    /**
     * Raw list of cards; each element's toString() is the number shown in a row and compared with
     * the API's current card, and the delete confirmation removes entries from it directly.
     */
    public ArrayList cardNumbers;
    public Activity activity;
    public AccountInformation accountInformation;
    /**
     * loadingDialog belongs to AccountInfoTask and is set back to null once dismissed, so its null
     * checks show whether it is still up.
     */
    public ProgressDialog progressDialog, loadingDialog;
    public GuestAuthenticationFields guestAuthFields;
    public AccountInformation accountInfo;
    public Bundle extras;
    public WebView webView;
    /**
     * GIF loader; each onPreExecute that creates one replaces the reference, so a later dismiss()
     * reaches only the most recently created dialog.
     */
    public Dialog validSelectionDialog;
    /**
     * Both are set in task onPreExecute methods; when both are true the GIF dialog is used,
     * otherwise a ProgressDialog, and each dismissal repeats the same test to find the dialog that
     * was shown.
     */
    public boolean gifAvailable,design1Enabled;
    public boolean webViewPending = false;
    /**
     * Read only by AccountInfoTask.onPreExecute; when false, the refresh runs with no loader on
     * screen.
     */
    public boolean showProgress = true;
    /**
     * When true, rows highlight the last registered card instead of the API's current card.
     */
    public boolean useLastRegCard = false;
    /**
     * Width in pixels taken in the constructor, before any view holder exists; holders size their
     * delete icon from it.
     */
    public int screenWidth;
    /**
     * Holds the most recently started background task; each launch overwrites it and several
     * callbacks set it to null, so it does not track every running task.
     */
    public AsyncTask<?, ?, ?> task;
    /**
     * Static, so every adapter instance shares the same throttle time; while it is null, the
     * account refresh is never skipped.
     */
    public static @Nullable
    Calendar lastCheckTime;
    /**
     * Shown in every row; it stays null until account information arrives, and TextView shows null
     * as empty text.
     */
    public String tierText;
    public String deviceId;

    /**
     * Must run on the main thread because execute() calls AccountInfoTask.onPreExecute at once on
     * the calling thread, and that method shows dialogs.
     */
    public CustomSwitch(Context context, ArrayList itemsData, Activity activity, boolean useLastRegCard) {
        this.context = context;
        this.cardNumbers = itemsData;
        this.activity = activity;
        tierText = tierText;
        this.useLastRegCard = useLastRegCard;
        // The context and activity fields are assigned above because onPreExecute reads them
        // during this call.
        new AccountInfoTask().execute();
        Display disp =activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        try {
            disp.getSize(outSize);
        } catch (NoSuchMethodError e) {
            // fallback when Display.getSize is unavailable

            outSize.x = disp.getWidth();
            outSize.y = disp.getHeight();

        }
        // Only the width is kept; it later sizes the delete icon in each row.
        screenWidth = outSize.x;
        int screenHeight = outSize.y;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Refreshes the account information so the tier text can be filled in and a terminated or
     * suspended account can be reported; onPreExecute cancels it when offline or when the last
     * check was recent.
     */
    public class AccountInfoTask extends AsyncTask<Void, Void, Object> {
        @Override
        public Object doInBackground(Void... params) {
            // Stays null when offline or cancelled, and a null result then reaches the final else
            // branch of onPostExecute.
            Object result = null;
            try {
                if (AppUtil.isConnected(activity) && !isCancelled()) {
                    result = AppUtil.sPxAPI.getAccountInformation(activity);
                }
            } catch (IOException | PxException | PxInvalidTokenException e) {
                // Failures are returned instead of thrown so that onPostExecute, on the main
                // thread, can pick a toast by exception type.
                result = e;
            }
            return result;
        }

        /**
         * AsyncTask calls this instead of onPostExecute once the task was cancelled, including a
         * cancel made in onPreExecute, so the loader shown there is closed here.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (design1Enabled && gifAvailable){
                validSelectionDialog.dismiss();
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }

        }

        /**
         * Closes the loader first, then reports the account status and, on success, updates the
         * tier text.
         */
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (design1Enabled && gifAvailable) {
                validSelectionDialog.dismiss();
            } else {
                try {
                    // Dismissing a dialog whose activity is gone can throw; any exception is
                    // ignored, and the finally clears the field either way.
                    if (loadingDialog != null && !activity.isDestroyed()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                } catch (Exception ignored) {

                } finally {
                    loadingDialog = null;
                }
            }
            // The status comes from the API's stored account status, not from result; if it is not
            // valid JSON, accountStatus stays empty and no status toast appears.
            String acctInfo = AppUtil.sPxAPI.returnAccountStatus();
            JSONObject jsonObj = null;
            String accountStatus = "";
            try {
                jsonObj = new JSONObject(acctInfo);
                accountStatus = jsonObj.optString("accountStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An IOException shows its message; an offline check shows nothing here because
            // doInBackground then returns null.
            if (result instanceof IOException) {
                AppUtil.showToast(activity, ((IOException) result).getMessage(), true);
            } else if (result instanceof PxException) {

                // Comparison goes through toUpperCase, so "terminated" and "Terminated" both
                // match; any other non-empty status falls back to the exception message, while an
                // empty status shows no toast at all.
                if (accountStatus != "") {
                    if (accountStatus.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(activity, "Your account has been terminated", false);
                    } else if (accountStatus.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(activity, "Your account has been suspended", false);
                    } else {
                        AppUtil.showToast(activity, ((PxException) result).getMessage(), true);
                    }
                }
            } else if (result instanceof PxInvalidTokenException) {

            } else {
                // This branch also runs when result is null, for example when offline in
                // doInBackground; the tier text is then left as it was.
                if (accountStatus != "") {
                    if (accountStatus.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(activity, "Your account has been terminated", false);
                    } else if (accountStatus.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(activity, "Your account has been suspended", false);
                    }
                }
                // For example, if the label resource reads "Tier" and the account's tier label is
                // "Gold", every row then shows "Tier Gold" after the rebind.
                accountInfo = (AccountInformation) result;
                if (accountInfo != null) {
                    tierText = context.getResources().getString(R.string.tier_label) + " " + accountInfo.getTierLabel();
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Runs on the calling thread before the background work: it checks the connection, then
         * the throttle, then decides which loader to show.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Returns before any dialog is created, so onCancelled finds no loadingDialog from
            // this run.
            if (!AppUtil.isConnected(activity)) {
                AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // skip the refresh when the last check was less than ten minutes ago
            if (lastCheckTime != null) {
                // The difference is in milliseconds; for example, a check 240000 ms ago is below
                // 600000 and cancels the task. This cancel does not return, so the loader below is
                // still shown, and onCancelled dismisses it after doInBackground sees
                // isCancelled() and returns null.
                long duration = (Calendar.getInstance().getTimeInMillis() - lastCheckTime.getTimeInMillis());
                if (duration < 600000) {
                    cancel(true);
                }
            }

            gifAvailable = AppUtil.isGifAvaialble(activity);
            design1Enabled = context.getResources().getBoolean(R.bool.is_design1_enabled);
            validSelectionDialog = AppUtil.createLoaderDialog(activity);
            // Both dialogs are created on every call, but only one of them is shown.
            loadingDialog = AppUtil.showProgressDialog(activity, R.string.loading_title_label, R.string.loading_title_label, this);
            // If the activity is destroyed or showProgress is false, neither dialog is shown,
            // though both stay assigned.
            if (!activity.isDestroyed() && showProgress) {
                if (design1Enabled && gifAvailable) {
                    validSelectionDialog.show();
                } else {
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
            }

        }
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rowlayout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Binds one card row: font, highlight colours, card and tier text, the switch-on-tap listener
     * and the delete listener.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        {
            // An empty font name leaves the layout's default typeface.
            String secondaryFontName = context.getResources().getString(R.string.secondary_font);
            // The cast requires the adapter's context to be an Activity; any other context throws
            // ClassCastException on the first bind.
            Activity hostActivity = (Activity) context;
            AssetManager assets = context.getResources().getAssets();
            if (!TextUtils.isEmpty(secondaryFontName)) {
                try {
                    // The asset is opened only to check that it exists and is closed at once; a
                    // missing file throws, the exception is printed, and the default typeface
                    // stays.
                    InputStream fontStream = assets.open(secondaryFontName);
                    if (fontStream != null) {
                        fontStream.close();
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), secondaryFontName);
                        holder.name.setTypeface(typeface);
                        holder.tierenabled.setTypeface(typeface);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only the useLastRegCard path guards against a missing API object; the other path
            // calls it directly.
            String activeCardNumber = null;
            if (useLastRegCard) {
                if (AppUtil.sPxAPI != null) {
                    activeCardNumber = AppUtil.sPxAPI.getLastRegCardnumber();
                }
            } else {
                activeCardNumber = AppUtil.sPxAPI.getCardNumber();
            }
            // With no active card number found, the row's colours and background are left
            // unchanged.
            if(activeCardNumber != null) {
                if (activeCardNumber.equals(cardNumbers.get(position).toString())) {
                    holder.cardNumberLayout.setBackgroundResource(R.drawable.card_number_hightlight);
                    holder.tierenabled.setTextColor(context.getResources().getColor(R.color.primary_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.primary_color));
                } else {
                    holder.cardNumberLayout.setBackgroundResource(R.color.high_contrast_color);
                    holder.tierenabled.setTextColor(context.getResources().getColor(R.color.secondary_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.secondary_color));
                }
            }
            // The text is the element's toString(), the same string used for the highlight check
            // and the sign-in.
            holder.name.setText(cardNumbers.get(position).toString());
            holder.tierenabled.setText(tierText);
            // The listener keeps the position given at bind time, so cardNumbers must not change
            // order before the next rebind.
            holder.cardNumberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a single card there is nothing to switch to, so the tap does nothing.
                    if (cardNumbers.size() > 1) {
                        if (AppUtil.isConnected(context)) {
                            String cardNumber = cardNumbers.get(position).toString();
                            // The task is stored in the adapter's task field; the rebind below
                            // runs before the background sign-in finishes, and onPostExecute
                            // rebinds again afterwards.
                            task = new SignInWithExistingCardTask(cardNumber).execute();
                            notifyDataSetChanged();
                        } else {
                            AppUtil.showToast(hostActivity, context.getResources().getString(R.string.not_connected), true);
                        }
                    }
                }
            });
            // The listener gets this adapter, the host activity and the bound position, which the
            // delete confirmation uses to remove this exact entry.
            holder.deleteButton.setOnClickListener(new DeleteCardClickListener(this,hostActivity, position));
        }
    }

    /**
     * Equals the size of cardNumbers, so removing an entry and calling notifyDataSetChanged
     * shrinks the list.
     */
    @Override
    public int getItemCount() {
        return cardNumbers.size();
    }

    /**
     * Inner (non-static) so it can read screenWidth when it sizes the delete icon.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,tierenabled;
        public ImageView deleteButton;
        public RelativeLayout cardNumberLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            name =  itemView.findViewById(R.id.name);
            tierenabled =  itemView.findViewById(R.id.tierenabled);
            deleteButton = itemView.findViewById(R.id.delete);
            cardNumberLayout = itemView.findViewById(R.id.rl_card_number);
            // The icon is a square 6.5% of screen width; on a 1080-pixel-wide screen that is (int)
            // 70.2 = 70 pixels per side.
            int deleteButtonSize = (int) (screenWidth*.065);
            // The cast assumes the delete view sits directly in a RelativeLayout in rowlayout;
            // other layout params would throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)deleteButton.getLayoutParams();
            params.width = deleteButtonSize;
            params.height = deleteButtonSize;
            deleteButton.setLayoutParams(params);
        }
    }

    /**
     * Signs in with the chosen card and, on success, runs the follow-up work configured in
     * resources; the nested tasks share its progressDialog and the adapter's dialog and task
     * fields.
     */
    public class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {

        /**
         * Hides the adapter's progressDialog; the nested tasks' progressDialog references resolve
         * to this one.
         */
        public ProgressDialog progressDialog;
        public final String cardNumber;

        public SignInWithExistingCardTask(String cardNumber) {
            // The API object is created here if missing because onPreExecute, which runs right
            // after during execute(), calls it without a check.
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(context);
            }
            this.cardNumber = cardNumber;
        }

        @Override
        public Object doInBackground(String... params) {
            // Stays null when the task was cancelled or the device is offline.
            Object result = null;
            try {
                if (!isCancelled()) {
                    if (AppUtil.isConnected(context)) {
                        result = AppUtil.sPxAPI.signInWithExistingCard(context, cardNumber);
                    } else {
                        AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected), true);
                    }
                }
            } catch (Exception e) {
                // Every exception becomes the result; onPostExecute then clears task and stops.
                result = e;
            }

            return result;
        }

        /**
         * Shows a loader for the sign-in; the progress dialog cannot be cancelled by back press or
         * outside touch, so it stays until a callback dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtil.sPxAPI.getCardNumber();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String selectedServer = sharedPref.getString("server_key", context.getString(R.string.server_selection_default));
            String[] cardTemplateCode = context.getResources().getStringArray(R.array.card_template_code);
            String[] serverUrls = context.getResources().getStringArray(R.array.server_url);
            gifAvailable = AppUtil.isGifAvaialble(activity);
            design1Enabled = context.getResources().getBoolean(R.bool.is_design1_enabled);
            validSelectionDialog = AppUtil.createLoaderDialog(activity);
            if (selectedServer.equals(serverUrls[0])) {
                String cardTemplate = cardTemplateCode[0];
            } else if (selectedServer.equals(serverUrls[1])) {
                String cardTemplate = cardTemplateCode[1];
            } else if (selectedServer.equals(serverUrls[2])) {
                String cardTemplate = cardTemplateCode[2];

            }
            // The same flag test is repeated wherever this loader is dismissed, including in the
            // nested tasks.
            if (design1Enabled && gifAvailable) {
                validSelectionDialog.show();
            } else {
                progressDialog = AppUtil.showProgressDialog(context, R.string.loading_title_label, R.string.loading_title_label, this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }

        /**
         * After the loader closes, a failed sign-in stops here; otherwise the card is applied and
         * the resource-controlled follow-ups run in order: fingerprint update, third-party grants,
         * OLO grant, SSO sign-in, enrolment check, preference reset, geofencing and user
         * information.
         */
        @Override
        @SuppressLint("HardwareIds")
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            boolean showSocialLoginBar;
            if (design1Enabled && gifAvailable) {
                validSelectionDialog.dismiss();
            } else {
                // If dismissing the dialog throws, the method returns early and none of the
                // follow-up work runs.
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception ignored) {
                    return;
                }
            }
            // A failed sign-in clears task and returns without a toast, leaving the previous card
            // in effect.
            if (result instanceof Exception) {
                task = null;
                return;
            } else {
                // Connectivity is checked again because the background call may have finished
                // after the network dropped.
                if (AppUtil.isConnected(context)) {
                    // Here result is treated as AccountInformation; a non-null object of any other
                    // type would throw ClassCastException.
                    accountInformation = (AccountInformation) result;
                    // These fields are later passed to SsoSignInTask when no third-party refresh
                    // token is stored.
                    guestAuthFields = new GuestAuthenticationFields();
                    guestAuthFields.setUsername(accountInformation.getUsername());
                    guestAuthFields.setPrintedCardNumber(cardNumber);
                    // The printed card number is also written into the current token info when one
                    // exists.
                    if (AppUtil.sPxAPI.getTokenInfo() != null) {
                        AppUtil.sPxAPI.getTokenInfo().setPrintedCardNumber(cardNumber);
                    }
                    TextHelper.newBuilder("").append(accountInformation.getUsername()).toString();
                    String cardNumberText = "" + cardNumber;
                    AppUtil.sPxAPI.updateDefaultIdentity(context);
                } else {

                    AppUtil.showToast(activity, context.getResources().getString(R.string.not_connected), true);

                }
                // The rebind updates the highlight for the new card, whether or not the device was
                // online.
                notifyDataSetChanged();
            }
            Resources resources = context.getResources();
            // Created from the application context, so this view holds no reference to the
            // activity; later OLO loads go through this field unless a third-party grant replaces
            // it.
            webView = new WebView(context.getApplicationContext());
            extras = new Bundle();
            // ANDROID_ID is read for the fingerprint update below; the HardwareIds lint warning is
            // suppressed on this method.
            deviceId = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Fingerprint data is handled only when some is stored for this device.
            FingerPrintAuthetication authData = AppUtil.sPxAPI.getFingerprintAutheticate(activity);
            if(authData != null){
                // Once switchaccountenable is true, the OR keeps it true on later switches while
                // fingerprint data exists, and the fingerprint record is updated with the new
                // refresh token each time.
                if (authData.getCardNum().equals(AppUtil.sPxAPI.getCardNumber()) || AppUtil.getBoolToPrefs(activity, "switchaccountenable")) {
                    AppUtil.saveBoolToPrefs(activity, "switchaccountenable", true);
                    AppUtil.sPxAPI.updateFingerPrintAutheticate(activity, AppUtil.sPxAPI.getTokenInfo().getRefreshToken(), deviceId);
                } else {
                    AppUtil.saveBoolToPrefs(activity, "switchaccountenable", false);
                }
            }
            // Preloading runs only when both the third-party SSO flag and the preload flag are on
            // and the de-duplicated client list is not empty.
            if (resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
                if (activity.getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled) && resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
                    if (!MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                        ArrayList<MultiThirdPartySSOModel> multiThirdPartySSOModels = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull();
                        // The logged-in URL is preferred, with the non-logged URL used when the
                        // logged-in one is empty; the task launch below makes the same choice.
                        for (MultiThirdPartySSOModel modelItem : multiThirdPartySSOModels) {
                            String ssoURL = "";
                            if (!TextUtils.isEmpty(modelItem.getLoggedUrl())) {
                                ssoURL = modelItem.getLoggedUrl();
                            } else {
                                ssoURL = modelItem.getNonLoggedUrl();
                            }
                            // Every client is marked PROGRESS before any grant task starts, so the
                            // handler lists them all as pending.
                            MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(modelItem.getClientId(), modelItem.getClientSecret(), ssoURL, MultiThirdPartApiStatus.PROGRESS);
                        }
                        if (multiThirdPartySSOModels.size() >0) {
                            for (MultiThirdPartySSOModel modelItem : multiThirdPartySSOModels) {
                                // One grant task per client; execute() uses AsyncTask's shared
                                // serial executor, so these run one after another.
                                new ThirdPartyAuthGrantTask(modelItem.getClientId(), modelItem.getClientSecret(), TextUtils.isEmpty(modelItem.getLoggedUrl()) ? modelItem.getNonLoggedUrl() : modelItem.getLoggedUrl()).execute();
                            }
                        }
                    }
                }
            }
            // The OLO grant starts only if this sign-in task was not cancelled; task is then null
            // again at the end of this method.
            if (resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
                toString();
                if (!isCancelled()) {
                    String oloSsoClientID = context.getResources().getString(R.string.olo_sso_client_id);
                    String oloSsoClientSecret = context.getResources().getString(R.string.olo_sso_client_secret);
                    task = new OloAuthGrantTask(oloSsoClientID, oloSsoClientSecret).execute();
                } else {
                    task = null;
                }
            }
            // SSO sign-in runs only when no third-party refresh token is stored for the new card.
            if (resources.getBoolean(R.bool.is_sso_configured)) {
                PxDatabase piDatabase = new PxDatabase(context);
                String thirdPartyRefreshToken = piDatabase.getThirdPartyRefreshToken(cardNumber);
                if (thirdPartyRefreshToken == null) {
                    toString();
                    if (!isCancelled()) {
                        // The thread-pool executor lets the SSO sign-in run in parallel with tasks
                        // queued by execute() on the serial executor.
                        task = new SsoSignInTask(guestAuthFields).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        task = null;
                    }
                }
            }
            // An unregistered account is sent to enrolment, and the return skips the preference
            // reset, geofencing and user-information steps.
            if (accountInformation != null) {
                if (!accountInformation.isRegistered()) {
                    Intent intent = new Intent(context, Enroll.class);
                    intent.putExtra("from_signin", true);
                    context.startActivity(intent);
                    return;
                }
            }
            // Saving null clears these stored values for the newly selected card.
            AppUtil.saveStringToPrefs(context, "loc_printed_card_number", null);
            AppUtil.saveStringToPrefs(context, "printed_card_number", null);

            AppUtil.saveStringToPrefs(context, "corporate_checkin", null);

            if (resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
                showSocialLoginBar = true;
            } else {
                showSocialLoginBar = false;
            }
            // With no stored preference, location fetching is on; a stored value enables it only
            // when it equals "true" exactly, so "false" or "TRUE" both turn it off.
            boolean locationFetchEnabled = true;
            if (AppUtil.getStringToPrefs(context, "location_geofence") != null) {
                locationFetchEnabled = false;
                String fetchGeoFence = AppUtil.getStringToPrefs(context, "location_geofence");
                if (fetchGeoFence.equals("true")) {
                    locationFetchEnabled = true;
                } else {
                    locationFetchEnabled = false;
                }
            }

            // Geofencing restarts for the new card with the flag worked out above.
            Geofencing geofencing = new Geofencing(context,locationFetchEnabled);
            geofencing.startGeofence();
            // Clears task, but the OLO grant callback may later set it to the access-token task.
            task = null;
            // The user-information fetch runs when the takeout drawer or design1 layout is
            // enabled.
            if (context.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable) || context.getResources().getBoolean(R.bool.is_design1_enabled)) {

                RetrieveUserInformationName userdetail;
                userdetail = new RetrieveUserInformationName();
                userdetail.execute();
            }
        }

        /**
         * Fetches the signed-in user's information; its onPostExecute ignores the result and only
         * closes the loaders.
         */
        public class RetrieveUserInformationName extends AsyncTask<Void, Void, Object> {

            @Override
            public Object doInBackground(Void... voids) {
                Object result = null;
                try {
                    if (!isCancelled()) {
                        // Without token info there is no username to look up, so an exception is
                        // returned as the result.
                        if (AppUtil.sPxAPI.getTokenInfo() == null) {
                            return new PxInvalidTokenException("No token info");
                        }
                        // The lookup uses the username stored in the current token.
                        UserInformation userInformation = AppUtil.sPxAPI.getUserInformation(context, AppUtil.sPxAPI.getTokenInfo().getUsername());
                        String userInformationText = "" + userInformation;
                        result = userInformation;
                    }
                } catch (IOException e) {
                    result = e;
                } catch (PxException e) {
                    result = e;
                } catch (PxInvalidTokenException e) {
                    result = e;
                }

                return result;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Creates the API object if it is missing so doInBackground can use it.
                if (AppUtil.sPxAPI == null) {
                    AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(context);
                }
                // When offline the task is cancelled, so onPostExecute, and with it the loader
                // dismissal, does not run.
                if (!AppUtil.isConnected(context)) {
                    cancel(true);
                }
            }

            /**
             * Closes whichever loader is up; when the previous step already dismissed it,
             * progressDialog is null and the GIF dismiss has no effect.
             */
            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (design1Enabled && gifAvailable) {
                    validSelectionDialog.dismiss();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        }

        /**
         * Keeps link navigation inside the hidden WebView that loads the third-party auth page.
         */
        public class WebViewController extends WebViewClient {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            /**
             * Returning true after loadUrl tells the WebView the load is handled, so links never
             * open in an outside app.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When user clicks a hyperlink, load in the existing WebView
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        }

        /**
         * Requests an authorization grant for one third-party client, puts it into that client's
         * URL and loads the result in a hidden WebView registered with the handler.
         */
        public class ThirdPartyAuthGrantTask extends AsyncTask<Void, Void, Object> {

            public JSONObject authGrant = null;
            public String clientId;
            public String clientSecret;
            public String authUrl;

            public ThirdPartyAuthGrantTask(String openTabID, String openTabSecret, String authUrl) {
                this.clientId = openTabID;
                this.clientSecret = openTabSecret;
                this.authUrl = authUrl;
            }

            @Override
            public Object doInBackground(Void... params) {

                try {
                    // The grant is stored in the authGrant field, and onPostExecute reads it from
                    // there.
                    authGrant = AppUtil.sPxAPI.requestAuthGrant(activity.getApplicationContext(), clientId, clientSecret);
                    AppUtil.showToast(activity, "getClientID" + clientId, true);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (PxException e) {
                    // A PxException becomes the result; other failures are printed and leave
                    // authGrant null, so null is returned.
                    return e;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return authGrant;
            }

            /**
             * Only task is cleared here; the loaders are left as they are.
             */
            @Override
            public void onCancelled() {
                super.onCancelled();
                task = null;
            }

            /**
             * On PxException the loader closes and the message is shown; any non-null result then
             * leads to loading the client's page.
             */
            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                task = null;
                if (result instanceof PxException) {
                    if (design1Enabled && gifAvailable) {
                        validSelectionDialog.dismiss();
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                    AppUtil.showToast(activity, ((PxException) result).getMessage(), false);
                }
                // A PxException also passes this check; authGrant is then null, so the URL is not
                // filled in and apiUrl stays null.
                if (result != null) {
                    if (activity.getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                        PxDatabase piDatabase = new PxDatabase(activity.getApplicationContext());
                        String thirdPartyRefreshToken = piDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                        // The handler entry is looked up by the unfilled URL, before the
                        // placeholder is replaced below.
                        MultiThirdPartyKey multiThirdPartyApi = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(authUrl);
                        String apiUrl = null;
                        // apiUrl keeps the unfilled URL, which is the key stored with the WebView
                        // below.
                        if (authUrl != null && authGrant != null) {
                            apiUrl = authUrl;
                            // For example, "code=XXX" with a grant of "g1" becomes "code=g1"; the
                            // (?i) flag also matches "xxx".
                            try {
                                // the URL carries an XXX placeholder for the authorization grant
                                authUrl = authUrl.replaceAll("(?i)XXX", authGrant.getString("authorizationGrant"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (multiThirdPartyApi != null) {
                            MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(multiThirdPartyApi, authUrl);
                        }
                        // JavaScript and DOM storage are enabled so the third-party page can run
                        // in this hidden view.
                        webView = new WebView(activity.getApplicationContext());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.setWebViewClient(new WebViewController());
                        webView.loadUrl(authUrl);
                        // The loaded view is stored in the handler under the client id and
                        // unfilled URL, so it stays reachable after the webView field is replaced.
                        MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, apiUrl, webView);

                        // The field then points to a fresh, unloaded view; later loads through
                        // webView, such as the OLO pages, go to this view.
                        webView = new WebView(context.getApplicationContext());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webViewPending =false;
                        // The SSO client gets the enclosing sign-in task, so page callbacks can
                        // reach its state.
                        webView.setWebViewClient(new SsoWebViewClient(SignInWithExistingCardTask.this));
                    }
                }
            }

            /**
             * When offline the user is told and the task is cancelled, which leads to onCancelled
             * instead of onPostExecute.
             */
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (!AppUtil.isConnected(activity)) {
                    AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
                    cancel(true);
                }
            }
        }

        /**
         * Requests an OLO authorization grant; on success it either loads the third-party
         * logged-in page with the stored refresh token or chains OloAccessTokenTask.
         */
        public class OloAuthGrantTask extends AsyncTask<Void, Void, Object> {

            public JSONObject authGrant = null;
            public String clientId;
            public String clientSecret;

            public OloAuthGrantTask(String oloClientId, String oloClientSecret) {
                this.clientId = oloClientId;
                this.clientSecret = oloClientSecret;
            }

            @Override
            public Object doInBackground(Void... params) {

                try {
                    // The grant goes into the authGrant field, which onPostExecute checks instead
                    // of result.
                    authGrant = AppUtil.sPxAPI.requestAuthGrant(context, clientId, clientSecret);
                    String authGrantText = "" + authGrant;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (PxException e) {
                    // A PxException becomes the result; other failures leave authGrant null.
                    return e;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return authGrant;
            }

            /**
             * Closes the loader and clears task when this task was cancelled.
             */
            @Override
            public void onCancelled() {
                super.onCancelled();
                if (design1Enabled && gifAvailable) {
                    validSelectionDialog.dismiss();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                task = null;
            }

            /**
             * Success is decided by the authGrant field, so a PxException result takes both the
             * loader-closing branch above and the else branch below.
             */
            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                task = null;
                if (result instanceof PxException) {
                    if (design1Enabled && gifAvailable) {
                        validSelectionDialog.dismiss();
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                }
                if (authGrant != null) {
                    // A successful grant resets the stored flag named isRecentOrderCalled to
                    // false.
                    AppUtil.saveBoolToPrefs(context, "isRecentOrderCalled", false);
                    // With third-party SSO on, the stored refresh token replaces the XXX
                    // placeholder; otherwise the grant leads to the access-token step.
                    if (context.getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                        PxDatabase piDatabase = new PxDatabase(context);
                        String thirdPartyRefreshToken = piDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                        String openTabUrl = context.getResources().getString(R.string.third_party_sso_loggedin_url);
                        // The XXX placeholder is filled with the stored third-party refresh token
                        // for the active card; without one stored yet, the page is not loaded.
                        if (thirdPartyRefreshToken != null) {
                            openTabUrl = openTabUrl.replaceAll("(?i)XXX", thirdPartyRefreshToken);
                            webView.loadUrl(openTabUrl);
                        }
                    } else {
                        String oloSsoClientID = context.getResources().getString(R.string.olo_sso_client_id);
                        String oloSsoClientSecret = context.getResources().getString(R.string.olo_sso_client_secret);
                        // The chained task goes into task, which this callback had just set to
                        // null.
                        task = new OloAccessTokenTask(oloSsoClientID, oloSsoClientSecret).execute();
                    }
                } else {
                    // No grant: the loader is closed and nothing is loaded.
                    if (design1Enabled && gifAvailable) {
                        validSelectionDialog.dismiss();
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                }
            }

            /**
             * Offline cancels before any loader is created; otherwise a new GIF dialog is created,
             * and a progress dialog is made only if the sign-in task does not already hold one.
             */
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (!AppUtil.isConnected(context)) {
                    cancel(true);
                } else {
                    gifAvailable = AppUtil.isGifAvaialble(activity);
                    design1Enabled = context.getResources().getBoolean(R.bool.is_design1_enabled);
                    validSelectionDialog = AppUtil.createLoaderDialog(activity);
                    if (design1Enabled && gifAvailable) {
                        validSelectionDialog.show();
                    } else {
                        // progressDialog is the enclosing sign-in task's field, set to null when
                        // it was dismissed, so a visible dialog is reused rather than stacked.
                        if (progressDialog == null) {
                            progressDialog = AppUtil.showProgressDialog(context, R.string.loading_title_label, R.string.loading_title_label, this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }
                    }
                }
            }
        }

        /**
         * Exchanges the OLO client credentials for an access token, stores it, and loads the OLO
         * logged-in page with it.
         */
        public class OloAccessTokenTask extends AsyncTask<Void, Void, Object> {

            public String clientId;
            public String clientSecret;
            public String redirectUri;
            public String oloAccessToken;
            public String templateCode;

            public OloAccessTokenTask(String oloClientId, String oloClientSecret) {
                this.clientId = oloClientId;
                this.clientSecret = oloClientSecret;
                // The redirect URI comes from resources and is passed with the credentials in
                // fetchAccessToken.
                redirectUri = context.getResources().getString(R.string.olo_redirect_uri);
            }

            @Override
            public Object doInBackground(Void... params) {

                // The body is in fetchAccessToken, which also stores the token in oloAccessToken
                // for onPostExecute.
                return fetchAccessToken();
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                if (design1Enabled && gifAvailable) {
                    validSelectionDialog.dismiss();
                } else {
                    // This closes the dialog field of the enclosing sign-in task, which the OLO grant
                    // task showed.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                task = null;
            }

            /**
             * PxException closes the loader; a token is saved and its page loaded; with no token,
             * the loader just closes.
             */
            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                task = null;
                // The returns skip the rest of this callback once the loader is closed; with the
                // progress dialog already gone, the method simply ends.
                if (result instanceof PxException) {
                    if (design1Enabled && gifAvailable) {
                        validSelectionDialog.dismiss();
                        return;
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                            return;
                        }
                    }
                } else if (oloAccessToken != null) {
                    // The token is stored before the page load, which sends it in the
                    // X-Olo-ExternalToken header.
                    AppUtil.updateOloAccessToken(context, oloAccessToken);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("X-Olo-ExternalToken", oloAccessToken);
                    // Loads into whichever WebView the webView field holds at this point, the one
                    // from the sign-in callback or the one a third-party grant set last.
                    webView.loadUrl(context.getResources().getString(R.string.olo_loggedin_url), headers);
                } else {
                    if (design1Enabled && gifAvailable) {
                        validSelectionDialog.dismiss();
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                }

            }

            /**
             * Chooses the template code by the position of the saved server in server_url: a match
             * with the second entry gives the second card_template_code entry. Entries are read at
             * positions 0 to 2, so server_url needs three entries unless an earlier one matches.
             */
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (!AppUtil.isConnected(context)) {
                    cancel(true);
                } else {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                    String selectedServer = sharedPref.getString("server_key", context.getString(R.string.server_selection_default));
                    String[] cardTemplateCode = context.getResources().getStringArray(R.array.card_template_code);
                    String[] serverUrls = context.getResources().getStringArray(R.array.server_url);
                    if (selectedServer.equals(serverUrls[0])) {
                        templateCode = cardTemplateCode[0];
                    } else if (selectedServer.equals(serverUrls[1])) {
                        templateCode = cardTemplateCode[1];
                    } else if (selectedServer.equals(serverUrls[2])) {
                        templateCode = cardTemplateCode[2];
                    } else {
                        // With no matching server, templateCode stays null and is passed as null
                        // to the token request.
                        return;
                    }
                }
            }

            /**
             * Returns the token, null, or the PxException that the request threw.
             */
            public Object fetchAccessToken() {
                try {
                    oloAccessToken = AppUtil.sPxAPI.oloSSOAccessToken(context, this.clientId, this.clientSecret, redirectUri, this.templateCode);
                    String accessTokenText = "" + oloAccessToken;
                } catch (PxException e) {
                    // A PxException is returned so onPostExecute can close the loader.
                    return e;
                } catch (Exception e) {
                    // Other failures are ignored, and oloAccessToken keeps whatever value it had,
                    // null on a first failed call.
                    toString();
                }

                return oloAccessToken;
            }
        }

        /**
         * Signs in through SSO with the guest fields built during card sign-in; failures are
         * swallowed, and both completion paths close the loader and clear task.
         */
        public class SsoSignInTask extends AsyncTask<Void, Void, Void> {
            /**
             * Hides the adapter's field of the same name and holds the fields passed to the
             * constructor.
             */
            public GuestAuthenticationFields guestAuthFields;
            public String templateCode;

            public SsoSignInTask(GuestAuthenticationFields fields) {
                guestAuthFields = fields;
            }

            @Override
            public Void doInBackground(Void... params) {
                // Requests the scopes "account_read user_read" with the client id and secret from
                // resources and the template code chosen in onPreExecute.
                try {
                    AppUtil.sPxAPI.signInSSO(activity, templateCode, guestAuthFields, activity.getString(R.string.sso_client_id),
                            activity.getString(R.string.sso_client_secret), "account_read user_read");

                } catch (Exception e) {
                    // Any failure is swallowed, so onPostExecute runs the same way whether or not
                    // the sign-in worked.
                    toString();

                }

                return null;
            }

            /**
             * Closes the loader and clears task when the SSO sign-in was cancelled, including by
             * the offline check.
             */
            @Override
            public void onCancelled() {
                super.onCancelled();
                if (design1Enabled && gifAvailable) {
                    validSelectionDialog.dismiss();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                task = null;
            }

            /**
             * Closes the loader and clears task once the SSO sign-in attempt ends.
             */
            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (design1Enabled && gifAvailable) {
                    validSelectionDialog.dismiss();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                task = null;
            }

            /**
             * Offline shows a toast and cancels; otherwise the template code is chosen from the
             * saved server exactly as in OloAccessTokenTask.
             */
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (!AppUtil.isConnected(activity)) {
                    AppUtil.showToast(activity, activity.getResources().getString(R.string.not_connected), true);
                    cancel(true);
                } else {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                    String selectedServer = sharedPref.getString("server_key", activity.getString(R.string.server_selection_default));

                    String[] cardTemplateCode = activity.getResources().getStringArray(R.array.card_template_code);
                    String[] serverUrls = activity.getResources().getStringArray(R.array.server_url);

                    if (selectedServer.equals(serverUrls[0])) {
                        templateCode = cardTemplateCode[0];
                    } else if (selectedServer.equals(serverUrls[1])) {
                        templateCode = cardTemplateCode[1];
                    } else if (selectedServer.equals(serverUrls[2])) {
                        templateCode = cardTemplateCode[2];
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
