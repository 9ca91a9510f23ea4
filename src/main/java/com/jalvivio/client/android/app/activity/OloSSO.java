/*
 * Shows a web ordering or single sign-on page inside a WebView, choosing between a third-party
 * flow and an Olo flow from boolean resources. onCreate restores the shared API object, reads
 * per-position URLs and credentials from MultiThirdPartApiDataHandler, and wires up the bottom-bar
 * buttons. It then shows a preloaded WebView, restores saved state, starts AuthGrantTask, or
 * clears cookies and loads the signed-out URL. AuthGrantTask either puts the grant into the
 * logged-in URL or chains into OloSsoAccessTokenTask, which loads the Olo URL with a token header.
 * The tasks share the progressDialog, runningTask and accessToken fields, and WebViewController
 * falls back to a new grant when the preloaded page fails.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiPartyWebview;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.common.MultiThirdPartyValues;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import app.listeners.OloSSOBalanceClickListener;
import app.listeners.OloSsoHomeListener;
import app.listeners.OloSsoRewardListener;
import app.listeners.OloSsoBrowserListener;
import app.listeners.OloSSOLocationsClickListener;
import app.listeners.OloSSOWebViewClient;
import app.listeners.OloSSOFullscreenCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity built on DrawerActivity; its views are inflated into the drawer's frameLayout, and the
 * lifecycle overrides pause, resume and destroy the WebViews.
 */
public class OloSSO extends DrawerActivity {

    /**
     * Logged-in URL for the third-party flow, taken from the model at multiThirdPartyPosition; it
     * is also the key used to find and remove the preloaded WebView.
     */
    public String loggedInUrl;
    public String clientId, clientSecret;

    /**
     * Loaded in the third-party flow when the user is not signed in, after cookies and cache are
     * cleared.
     */
    public String nonLoggedInUrl;

    public ProgressBar progressBar;
    public WebView webView;
    public VideoEnabledWebChromeClient videoChromeClient;
    public View nonVideoLayout;
    public RelativeLayout nonVideoContainer;
    public boolean signedIn;
    /**
     * Written on the background thread by OloSsoAccessTokenTask and read in its onPostExecute,
     * which sends it as a request header.
     */
    public String accessToken;
    /**
     * Holds the task started after a grant or after a preloaded-page error; each task sets it back
     * to null when it finishes or is cancelled.
     */
    public AsyncTask<?, ?, ?> runningTask;
    /**
     * Created lazily by AuthGrantTask and set to null on dismissal, so a later task builds a fresh
     * dialog instead of showing a dismissed one.
     */
    public ProgressDialog progressDialog;
    public RelativeLayout contentContainer;
    public Boolean thirdPartySsoEnabled;
    public String title;
    /**
     * WebView taken from the handler by loggedInUrl; onCreate only displays it when the preload
     * resource flag is on.
     */
    public WebView preloadedWebView;
    /**
     * -1 means no per-position data was passed; AuthGrantTask then uses the
     * third_party_sso_loggedin_url resource instead of loggedInUrl.
     */
    public int multiThirdPartyPosition = -1;
    public View inflatedView;

    /**
     * Static, so it outlives the activity; onDestroy clears it only if it still belongs to this
     * instance.
     */
    public static ToggleButton oloSsoToggleButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // sPxAPI must be restored before anything below reads it, because both signedIn and the
        // reward-button check depend on it.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        // signedIn is read after sPxAPI is restored from the saved state, so after recreation it
        // reflects the restored instance.
        signedIn = (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn());

        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (null != inflater) {
            // Inflated without a parent and inserted as the frame's first child, so the lookups
            // through the activity's findViewById below can reach its views.
            inflatedView = inflater.inflate(R.layout.activity_olo_sso_browser, null, false);
            frameLayout.addView(inflatedView, 0);
            webView = (WebView) findViewById(R.id.oloWebView);

            contentContainer = (RelativeLayout) inflatedView.findViewById(R.id.nonVideoLayout);

            final TextView carTextView = (TextView) inflatedView.findViewById(R.id.titlebar_textview);
            thirdPartySsoEnabled = getResources().getBoolean(R.bool.is_third_party_sso_enabled);

            final Intent intent = getIntent();

            if (intent != null) {
                title = intent.getStringExtra("title");

                boolean isMultiThirdPartyDataAvailable = false;

                // A missing extra gives -1, which skips both lookups below and leaves the URLs and
                // credentials null.
                multiThirdPartyPosition = intent.getIntExtra("MultiThiredParySsoApiPositionArg", -1);
                if (multiThirdPartyPosition >= 0) {

                    // If no model exists for the position, clientId, clientSecret and both URLs
                    // stay null and are passed to validateOloUrl as is.
                    MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition((multiThirdPartyPosition));

                    if (multiThirdPartySSOModel != null) {
                        clientId = multiThirdPartySSOModel.getClientId();
                        clientSecret = multiThirdPartySSOModel.getClientSecret();
                        loggedInUrl = multiThirdPartySSOModel.getLoggedUrl();
                        nonLoggedInUrl = multiThirdPartySSOModel.getNonLoggedUrl();
                    }

                    MultiThirdPartyValues multiThirdPartyValues = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyValuesByPosition(multiThirdPartyPosition);


                    // Only records that values exist for this position; the flag is used in the
                    // webViewState check below.
                    if (multiThirdPartyValues != null) {
                        multiThirdPartyValues.getMultiThirdPartApiStatus();
                        multiThirdPartyValues.getBundle();
                        isMultiThirdPartyDataAvailable = true;
                    }
                }


                multiThirdPartyPosition = intent.getIntExtra("MultiThiredParySsoApiPositionArg", -1);
                if (multiThirdPartyPosition >= 0) {
                    // Keyed by loggedInUrl, so this must come after the model lookup above; when a
                    // preloaded view is found its clientId replaces the model's.
                    MultiPartyWebview webview = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByURLWebview((loggedInUrl));
                    if (webview != null) {
                        clientId = webview.getClientId();
                        preloadedWebView = webview.getWebView();
                    }
                }


                if (!isMultiThirdPartyDataAvailable && webViewState != null) {

                    Bundle tempBundle = new Bundle(webViewState);

                }
            }

            // A title passed in the intent wins; otherwise the default depends on whether
            // third-party SSO is enabled.
            if (thirdPartySsoEnabled) {
                if (title == null) {
                    titleTextView.setText(R.string.thirdpartysso_title);
                } else
                    titleTextView.setText(title);
            } else {
                if (title == null) {
                    titleTextView.setText(R.string.olo_title);
                } else
                    titleTextView.setText(title);
            }

            // The second title view gets the default title only for signed-out users, even when an
            // intent title is set.
            if (!signedIn) {
                carTextView.setText(thirdPartySsoEnabled ? getResources().getString(R.string.thirdpartysso_title) : getResources().getString(R.string.olo_title));
            }

            // Signed-in users get the account and home buttons; signed-out users get tab positions
            // reset and the account button hidden.
            if (signedIn) {
                Button accountButton = (Button) findViewById(R.id.accountbtn);
                accountButton.setVisibility(View.VISIBLE);

                accountButton.setOnClickListener(new OloSSOBalanceClickListener(OloSSO.this));

                Button bottomHomeButton = (Button) findViewById(R.id.homebtn);
                bottomHomeButton.setOnClickListener(new OloSsoHomeListener(OloSSO.this));
            } else {
                AppUtil.resetTabPositions(this, true);
                Button accountButton = (Button) findViewById(R.id.accountbtn);
                accountButton.setVisibility(View.GONE);
            }
            // RewardYourself functionality
            Button rewardButton = (Button) findViewById(R.id.tgRewardYourself);
            boolean isRewardButtonEnabled = getResources().getBoolean(
                    R.bool.is_bottombar_rewards_button_enabled);

            // sPxAPI is null-guarded here, like the check used for
            // signedIn.
            if (isRewardButtonEnabled && (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn())) {
                rewardButton.setVisibility(View.VISIBLE);
                rewardButton.setOnClickListener(new OloSsoRewardListener(OloSSO.this));
            } else {
                // Reached when rewards are disabled or the user is signed out; exactly one of the
                // third-party, Olo or embedded-browser buttons is shown.
                if (thirdPartySsoEnabled) {
                    Button btnThirdPartySso = (Button) findViewById(R.id.btnThirdPartySso);

                    btnThirdPartySso.setVisibility(View.VISIBLE);
                    btnThirdPartySso.setClickable(false);
                } else {
                    Button embeddedBrowserButton = (Button) findViewById(R.id.embeddedbrowserbtn);
                    Button oloSsoButton = (Button) findViewById(R.id.olossobtn);

                    boolean isEmbeddedBrowserFeatureEnabled = getResources().getBoolean(R.bool.embedded_browser_enabled);
                    boolean is_olo_configuration_enabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);

                    // The Olo configuration takes precedence, so the embedded-browser button
                    // appears only when the Olo configuration is off.
                    if (is_olo_configuration_enabled) {
                        oloSsoButton.setVisibility(View.VISIBLE);
                        // Stored in a static field that is shared with any other code that reads
                        // it; it is cleared when this activity instance is destroyed.
                        oloSsoToggleButton = (ToggleButton) findViewById(R.id.olossobtn);
                        oloSsoToggleButton.setPressed(true);
                        oloSsoToggleButton.setClickable(false);
                    } else if (isEmbeddedBrowserFeatureEnabled) {
                        embeddedBrowserButton.setVisibility(View.VISIBLE);
                        embeddedBrowserButton.setOnClickListener(new OloSsoBrowserListener(
                                OloSSO.this));
                    }
                }
            }

            Button locationsButton = (Button) findViewById(R.id.locationbtn);
            locationsButton.setOnClickListener(new OloSSOLocationsClickListener(OloSSO.this));
        }


        // Hidden at start; OloSsoAccessTokenTask hides it again when no token is obtained.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);

        // Enabled before any URL is loaded below, so the first page already runs with JavaScript
        // and DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        if (thirdPartySsoEnabled) {
            // Nothing is loaded when validation fails; the page stays blank apart from the chrome
            // set up below.
            if (AppUtil.validateOloUrl(this, true, getResources().getBoolean(R.bool.is_third_party_sso_enabled),
                    loggedInUrl, nonLoggedInUrl, "null", clientId)) {

                if (signedIn) {
                    // The preloaded view is used only when the user is signed in, one was found
                    // for loggedInUrl and the preload resource flag is on; otherwise a new grant
                    // is requested.
                    if (preloadedWebView != null && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                        // A view can have only one parent, so addView would throw if the preloaded
                        // view were still attached elsewhere.
                        ViewGroup oldParent = (ViewGroup) preloadedWebView.getParent();
                        if (oldParent != null) {
                            oldParent.removeView(preloadedWebView);
                        }
                        preloadedWebView.getSettings().setJavaScriptEnabled(true);
                        preloadedWebView.getSettings().setDomStorageEnabled(true);
                        // WebViewController replaces the preloaded view with a fresh grant and the
                        // regular WebView if its page fails.
                        preloadedWebView.setWebViewClient(new WebViewController());
                        contentContainer.addView(preloadedWebView);

                        webView.setVisibility(View.GONE);
                        preloadedWebView.setVisibility(View.VISIBLE);
                    } else {
                        new AuthGrantTask(clientId, clientSecret).execute();
                    }

                } else {
                    // Cache, history and every cookie are cleared before the signed-out URL loads,
                    // so nothing from an earlier signed-in session reaches that page.
                    webView.clearCache(true);
                    webView.clearHistory();
                    // Remove webview cookies
                    final CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    cookieManager.removeSessionCookie();
                    webView.loadUrl(nonLoggedInUrl);
                }
            }
        } else {

            boolean is_olo_configuration_enabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);

            if (AppUtil.validateOloUrl(this, true, is_olo_configuration_enabled, getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url), getResources().getString(R.string.olo_redirect_uri), getResources().getString(R.string.olo_sso_client_id))) {
                if (signedIn) {
                    // Saved WebView state is restored instead of requesting a new grant, so a
                    // recreated activity keeps its page.
                    if (webViewState != null) {
                        webView.restoreState(webViewState);
                    } else {
                        new AuthGrantTask(getResources().getString(R.string.olo_sso_client_id), getResources().getString(R.string.olo_sso_client_secret)).execute();
                    }
                } else {
                    webView.clearCache(true);
                    webView.clearHistory();
                    // Remove webview cookies
                    final CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    cookieManager.removeSessionCookie();
                    webView.loadUrl(getResources().getString(R.string.olo_non_loggedin_url));
                }
            }
        }
        // Only the regular WebView gets this client; the preloaded one keeps WebViewController.
        webView.setWebViewClient(new OloSSOWebViewClient(this));

        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        nonVideoContainer = (RelativeLayout) nonVideoLayout;

        final ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        final View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);

        // The chrome client swaps between the normal layout and videoLayout when a page enters or
        // leaves fullscreen, and the callback is told of each switch.
        videoChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout,
                videoLayout, loadingView, webView);

        videoChromeClient.setOnToggledFullscreen(new OloSSOFullscreenCallback(OloSSO.this));

        webView.setWebChromeClient(videoChromeClient);

        titlebar.setBackground(ContextCompat
                .getDrawable(OloSSO.this,
                        R.drawable.titlebar_background));

        boolean isBottombarButtonEnabled = getResources().getBoolean(R.bool.is_bottombar_button_enabled);

        // Without the bottom bar, both containers get zero margins.
        if (isBottombarButtonEnabled) {
            LinearLayout bottomBar = (LinearLayout) findViewById(R.id.bottombar);
            bottomBar.setVisibility(View.VISIBLE);
        } else {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nonVideoContainer
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            nonVideoContainer.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) contentContainer
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            contentContainer.setLayoutParams(layoutParams);

        }

        final String message = " The map value: " + MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartyKeyMultiThirdPartyValuesHashMap();

    }

    /*
    * Requests an authorization grant, then either loads the third-party logged-in url
    * or continues with the Olo access token request.
    * * */
    public class AuthGrantTask extends AsyncTask<Void, Void, Object> {

        /**
         * Credentials given to requestAuthGrant; in the third-party flow they come from the model
         * or the preloaded view, in the Olo flow from resources.
         */
        public String clientId;
        public String clientSecret;
        /**
         * Stays null when the request throws; onPostExecute uses that to choose the failure
         * branch.
         */
        public JSONObject authGrant = null;

        public AuthGrantTask(final String id, final String secret) {
            this.clientId = id;
            this.clientSecret = secret;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Check if device is connected
            if (AppUtil.isConnected(OloSSO.this)) {
                // If it is true show the loading dialog
                if (customLoaderEnabled && customLoaderAvailable) {
                    customLoader.show();
                } else {
                    // An existing dialog is reused rather than stacked; it cannot be dismissed by
                    // touch or back while the request runs.
                    if (progressDialog == null) {
                        progressDialog = AppUtil.showProgressDialog(OloSSO.this,
                                R.string.loading_title_label, R.string.loading_title_label,
                                this);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }

            } else {

                AppUtil.showToast(OloSSO.this, getResources().getString(
                        R.string.not_connected), true);
                cancel(true);
                return;
            }
        }

        @Override
        public Object doInBackground(final Void... params) {
            try {
                // Runs on a worker thread; any exception is returned as the result, so
                // onPostExecute can tell failure from success.
                authGrant = AppUtil.sPxAPI.requestAuthGrant(
                        getApplicationContext(), clientId, clientSecret);
            } catch (PxException e) {
                return e;
            } catch (Exception exception) {
                exception.printStackTrace();
                return exception;
            }
            return authGrant;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (customLoaderEnabled && customLoaderAvailable) {
                customLoader.dismiss();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            runningTask = null;
        }

        @Override
        public void onPostExecute(final Object result) {
            super.onPostExecute(result);
            // A failed grant closes the loader and shows the exception's message; authGrant is
            // then null, so the final else branch runs as well.
            if (result instanceof Exception) {
                if (customLoaderEnabled && customLoaderAvailable) {
                    customLoader.dismiss();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                }
                String message = ((Exception) result).getMessage();
                AppUtil.showToast(OloSSO.this, message, false);
            }
            runningTask = null;

            // A grant means success; its value decides between loading the third-party URL
            // directly and chaining into the Olo access-token request.
            if (authGrant != null) {

                boolean is_third_party_sso = getResources()
                        .getBoolean(R.bool.is_third_party_sso_enabled);
                if (is_third_party_sso) {
                    if (customLoaderEnabled && customLoaderAvailable) {
                        customLoader.dismiss();
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                    }

                    // With position 2 the model's loggedInUrl is used; with -1 the
                    // third_party_sso_loggedin_url resource is used.
                    String targetUrl = multiThirdPartyPosition >= 0 ? loggedInUrl : getResources().
                            getString(R.string.third_party_sso_loggedin_url);

                    // Looked up with the URL still holding the placeholder, because the
                    // substituted URL is what gets stored back with updateMultiThirdPartyKey.
                    MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl((targetUrl));

                    try {
                        // Case-insensitive replacement of every placeholder: a URL ending in
                        // "code=xxx" with grant "G1" becomes "code=G1".
                        targetUrl = targetUrl.replaceAll(
                                "(?i)XXX",
                                authGrant.getString("authorizationGrant"));

                        if (multiThirdPartyKey != null)
                            MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(multiThirdPartyKey, targetUrl);

                    } catch (JSONException e) {
                        // If the response has no authorizationGrant field, the URL keeps its
                        // placeholder but is still loaded below.
                        e.printStackTrace();
                    }
                    // In third party sso once we get auth grant code we can setup webview
                    webView.loadUrl(targetUrl);

                } else {
                    // The loader is left up here; OloSsoAccessTokenTask dismisses it when the
                    // token request ends.
                    runningTask = new OloSsoAccessTokenTask(
                            getResources().
                                    getString(R.string.olo_sso_client_id),
                            getResources().
                                    getString(R.string.olo_sso_client_secret))
                            .execute();

                }
            } else {
                if (customLoaderEnabled && customLoaderAvailable) {
                    customLoader.dismiss();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                }
            }

        }
    }

    /**
     * Second step of the Olo flow: trades the client credentials for an access token, then loads
     * the Olo logged-in URL with that token as a header.
     */
    public class OloSsoAccessTokenTask extends
            AsyncTask<Void, Void, Object> {
        public String clientId;
        public String clientSecret;
        public String redirectUri;
        public String cardTemplateCode;

        public OloSsoAccessTokenTask(final String id, final String secret) {
            this.clientId = id;
            this.clientSecret = secret;
            // Read from resources at construction, so every token request uses the same redirect
            // URI.
            this.redirectUri = getResources().getString(R.string.olo_redirect_uri);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Check if device is connected
            if (!AppUtil.isConnected(OloSSO.this)) {

                AppUtil.showToast(OloSSO.this, getResources().getString(
                        R.string.not_connected), true);
                cancel(true);
                return;
            }

            // Picks the card template by the selected server: if server_key equals the second
            // server_url entry, the second card_template_code value is used. With no match,
            // cardTemplateCode stays null.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(OloSSO.this);
            String selectedServerUrl = sharedPreferences.getString("server_key", getString(R.string.server_selection_default));
            String[] values = getResources().getStringArray(R.array.card_template_code);
            String[] entries = getResources().getStringArray(R.array.server_url);
            if (selectedServerUrl.equals(entries[0])) {
                cardTemplateCode = values[0];
            } else if (selectedServerUrl.equals(entries[1])) {
                cardTemplateCode = values[1];
            } else if (selectedServerUrl.equals(entries[2])) {
                cardTemplateCode = values[2];
            }
        }

        @Override
        public Object doInBackground(final Void... params) {

            try {
                // Writes the activity's accessToken field directly; a PxException is returned as
                // the result, while other exceptions fall through to returning the field.
                accessToken = AppUtil.sPxAPI.oloSSOAccessToken(
                        OloSSO.this, clientId, clientSecret, redirectUri, cardTemplateCode);

            } catch (PxException e) {
                return e;
            } catch (Exception exception) {
                toString();
            }
            return accessToken;

        }

        @Override
        public void onPostExecute(final Object result) {

            super.onPostExecute(result);
            // The loader is closed first on every outcome, before the result is examined.
            if (customLoaderEnabled && customLoaderAvailable) {
                customLoader.dismiss();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

            }
            runningTask = null;
            // A PxException shows its message; otherwise the decision rests on the accessToken
            // field, not on the returned result.
            if (result instanceof PxException) {
                if (customLoaderEnabled && customLoaderAvailable) {
                    customLoader.dismiss();
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                String message = ((PxException) result).getMessage();
                AppUtil.showToast(OloSSO.this, message, false);
            } else if (accessToken != null) {
                // The token is saved through AppUtil before the page loads.
                AppUtil.updateOloAccessToken(OloSSO.this, accessToken);

                Map<String, String> extraHeaders = new HashMap<>();
                // The header is sent with this load request only, carrying the token the server
                // uses to sign the user in.
                extraHeaders.put("X-Olo-ExternalToken",OloSSO.this.accessToken);
                // Load webview with olo logged-in url.
                 webView.loadUrl(OloSSO.this.getResources().
                         getString(R.string.olo_loggedin_url),extraHeaders);
            } else {
                if (customLoaderEnabled && customLoaderAvailable) {
                    customLoader.dismiss();
                } else {
                    progressBar.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onCancelled() {
            // Clears runningTask only; the loader was never shown by this task, so there is
            // nothing to dismiss.
            super.onCancelled();
            runningTask = null;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any configuration change forces portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy, because destroy is meant to be
        // called only after the view leaves the hierarchy.
        if (webView != null) {
            final ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.clearHistory();
            webView.destroy();
        }
        // Compared by context so that destroying an old instance does not clear the button that a
        // newer instance stored.
        if (oloSsoToggleButton != null && oloSsoToggleButton.getContext() == this) {
            oloSsoToggleButton = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops timers and media, and stopLoading halts any page in progress; exceptions
        // are swallowed, so a missing WebView does not crash onPause.
        try {
            webView.onPause();
            webView.stopLoading();
        } catch (Exception webExp) {
            webExp.getMessage();
        }
    }

    @Override
    public void onResume() {
        currentPosition = -1;
        super.onResume();
        intent = getIntent();

        try {
            // The preloaded WebView is resumed when it exists, and the regular one is always
            // resumed.
            if (preloadedWebView != null) {
                preloadedWebView.onResume();
            }
            webView.onResume();
        } catch (Exception webExp) {
            webExp.getMessage();
        }

        loadMenu();
    }

    /**
     * Saves the sPxAPI context so that it can be restored when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The shared API object is saved before super, so onCreate can restore it when the
        // activity is recreated.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        super.onSaveInstanceState(outState);
    }

    /**
     * Client for the preloaded WebView only: it keeps navigation inside that view and replaces it
     * with a fresh grant when its page fails.
     */
    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is loaded in the same view and true is returned, so no link leaves for an
            // external app.
            view.loadUrl(url);
            return true;
        }


        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Any load error discards the cached preloaded view for this URL, shows the regular
            // WebView, and falls back to a new auth grant. Only main-frame errors are handled;
            // sub-resource failures are ignored.
            if (!request.isForMainFrame()) {
                return;
            }
            MultiThirdPartApiDataHandler.GetInstance().removeMultiThirdPartyKeyByURLWebview((loggedInUrl));

            preloadedWebView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The new grant loads into the regular webView, which is now visible; the preloaded
            // view stays hidden.
            runningTask = new AuthGrantTask(clientId, clientSecret).execute();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only main-frame HTTP error responses trigger the fallback; errors on images or
            // scripts are ignored.
            if (!request.isForMainFrame()) {
                return;
            }
            MultiThirdPartApiDataHandler.GetInstance().removeMultiThirdPartyKeyByURLWebview((loggedInUrl));

            preloadedWebView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            runningTask = new AuthGrantTask(clientId, clientSecret).execute();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Unlike the two handlers above, any SSL error triggers the fallback, whatever frame
            // it comes from.
            MultiThirdPartApiDataHandler.GetInstance().removeMultiThirdPartyKeyByURLWebview((loggedInUrl));

            preloadedWebView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            runningTask = new AuthGrantTask(clientId, clientSecret).execute();
        }

    }

}
