/*
 * Shows one web page inside the drawer screen and lets page video go fullscreen through
 * VideoEnabledWebChromeClient. onCreate reads the "url" extra. A URL holding $OAUTH while a user
 * is signed in waits for AuthGrantTask to fetch a grant in the background; any other URL loads at
 * once with only $PCN replaced. The Back key first leaves fullscreen video, then steps back
 * through page history, and only then closes the screen.
 */
package com.jalvivio.client.android.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;

import app.listeners.MultiSSOFullscreenCallback;
import app.listeners.MultiSSOWebViewClient;

/**
 * Opens one page of MultiSSO (extras "url", "title"). A page with $OAUTH is opened through the
 * sign-in flow: the authorization grant replaces $OAUTH, the printed card number $PCN.
 */
public class MultiSSOBrowser extends DrawerActivity {

    public WebView webView;
    public View loadingLayout;
    public ProgressDialog progressDialog;
    public boolean dialogMode;
    /**
     * Set when the grant request for an $OAUTH page starts; reset when that request is cancelled
     * or fails.
     */
    public boolean loginFlowActive;
    public VideoEnabledWebChromeClient videoChromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.embedded_browser, null, false);
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        // Without a "title" extra, the title view is left as it is.
        if (getIntent().getStringExtra("title") != null) {
            titleTextView.setText(getIntent().getStringExtra("title"));
        }

        webView = (WebView) findViewById(R.id.embeddedWebView);
        loadingLayout = findViewById(R.id.embeddedLoadingLayout);
        dialogMode = getResources().getBoolean(R.bool.is_design1_enabled);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_title_label));
        progressDialog.setCancelable(false);

        // Pages may run scripts and use DOM storage, so both are switched on before anything
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MultiSSOWebViewClient(this));
        View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);
        // The chrome client is given both layouts, the inflated fullscreen view and the web view;
        // onBackPressed later reads its isVideoFullscreen flag.
        videoChromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.nonVideoLayout),
                (ViewGroup) findViewById(R.id.videoLayout), loadingView, webView);
        videoChromeClient.setOnToggledFullscreen(new MultiSSOFullscreenCallback(this));
        webView.setWebChromeClient(videoChromeClient);

        String url = getIntent().getStringExtra("url");
        // With no URL, nothing is loaded and the web view stays blank.
        if (url == null) {
            return;
        }
        // sPxAPI is checked for null before isSignedIn is called. A signed-out user gets the URL
        // with $OAUTH left as written.
        if (url.contains("$OAUTH") && AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn()) {
            loginFlowActive = true;
            new AuthGrantTask(url).execute();
        } else {
            webView.loadUrl(substituteCardNumber(url));
        }
    }

    /** Replaces $PCN with the signed-in guest's printed card number. */
    public String substituteCardNumber(String url) {
        // String.replace swaps every occurrence, so a URL with two $PCN markers gets the number in
        // both places. With no printed number, each $PCN is removed.
        String printedNumber = AppUtil.getPrintedNumber();
        return url.replace("$PCN", printedNumber != null ? printedNumber : "");
    }

    /** Requests an authorization grant for the SSO client and loads the page with it. */
    public class AuthGrantTask extends AsyncTask<Void, Void, Object> {
        public final String url;

        public AuthGrantTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            // When offline, the task is cancelled before doInBackground and onPostExecute never
            // runs, so loginFlowActive has to be reset here.
            if (!AppUtil.isConnected(MultiSSOBrowser.this)) {
                AppUtil.showToast(MultiSSOBrowser.this, getString(R.string.not_connected), true);
                loginFlowActive = false;
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Requests the grant with the SSO client credentials from string resources. Errors
                // are returned rather than thrown, so the UI thread can report them.
                return AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(),
                        getString(R.string.sso_client_id), getString(R.string.sso_client_secret));
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            if (result instanceof JSONObject) {
                // optString returns an empty string when the key is absent, so the page still
                // loads with $OAUTH removed. $PCN is then replaced in the result:
                // "a?g=$OAUTH&c=$PCN" with grant g1 and number 42 becomes "a?g=g1&c=42".
                String grant = ((JSONObject) result).optString("authorizationGrant");
                webView.loadUrl(substituteCardNumber(url.replace("$OAUTH", grant)));
            } else {
                loginFlowActive = false;
                // A result that is neither JSON nor an exception, such as null, shows no message
                // and loads no page.
                if (result instanceof PxException) {
                    AppUtil.showToast(MultiSSOBrowser.this, ((PxException) result).getMessage(), false);
                } else if (result instanceof Exception) {
                    String message = ((Exception) result).getMessage();
                    // A null message falls back to the exception's toString.
                    AppUtil.showToast(MultiSSOBrowser.this, message != null ? message : result.toString(), false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // onHideCustomView restores the normal layout, so Back leaves fullscreen video instead of
        // leaving the screen.
        if (videoChromeClient != null && videoChromeClient.isVideoFullscreen) {
            videoChromeClient.onHideCustomView();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // closed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (webView != null) {
            // The web view is detached from its parent before destroy(), which expects a view that
            // is no longer in the hierarchy.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
