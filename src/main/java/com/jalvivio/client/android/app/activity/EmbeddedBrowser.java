/*
 * Puts the browser layout into the drawer screen's frame and locks the drawer. It sets up a
 * WebView with JavaScript, DOM storage, a page client and a fullscreen-capable chrome client, then
 * loads the URL from resources. When SSO is configured and the URL asks for a grant, loading waits
 * for AuthGrantTask; otherwise the card number is filled in and the page loads at once. Back first
 * leaves fullscreen video, then steps back in page history, then leaves the screen; destroy
 * detaches and frees the WebView.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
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

import app.listeners.EmbeddedBrowserFullscreenCallback;
import app.listeners.EmbeddedBrowserWebViewClient;

/**
 * Shows the configured embedded browser page (R.string.embedded_browser_url). With SSO configured,
 * $OAUTH in the URL is replaced by an authorization grant and $PCN by the printed card number.
 */
public class EmbeddedBrowser extends DrawerActivity {

    public WebView webView;
    public View progressView;
    public Dialog loaderDialog;
    public boolean loaderEnabled;
    public boolean loaderAvailable;
    public VideoEnabledWebChromeClient videoChromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.embedded_browser, null, false);
        // Index 0 places the content below the frame's other children, so those are drawn over it.
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        // The drawer icon is hidden, and locking keeps the drawer from being swiped open too.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        // Without a "title" extra, the resource title is used.
        titleTextView.setText(title != null ? title : getString(R.string.embedded_browser_title));

        webView = (WebView) findViewById(R.id.embeddedWebView);
        progressView = findViewById(R.id.embeddedLoadingLayout);
        // These copy the inherited custom-loader state once, at creation; later changes to the
        // inherited fields are not seen here.
        loaderEnabled = customLoaderEnabled;
        loaderAvailable = customLoaderAvailable;
        loaderDialog = customLoader;

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new EmbeddedBrowserWebViewClient(this));
        // It is inflated with no parent and passed to the chrome client together with the page and
        // video containers.
        View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);
        videoChromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.nonVideoLayout),
                (ViewGroup) findViewById(R.id.videoLayout), loadingView, webView);
        videoChromeClient.setOnToggledFullscreen(new EmbeddedBrowserFullscreenCallback(this));
        webView.setWebChromeClient(videoChromeClient);

        String url = getString(R.string.embedded_browser_url);
        // Both must hold: without SSO configured, a URL such as "…?t=$OAUTH" is loaded with the
        // literal "$OAUTH" text still in it.
        if (getResources().getBoolean(R.bool.is_sso_configured) && url.contains("$OAUTH")) {
            // Nothing is loaded until the task finishes, so if the grant request fails the page
            // stays blank and only a toast appears.
            new AuthGrantTask(url).execute();
        } else {
            webView.loadUrl(substituteCardNumber(url));
        }
    }

    /** Replaces $PCN with the signed-in guest's printed card number. */
    public String substituteCardNumber(String url) {
        String printedNumber = AppUtil.getPrintedNumber();
        // Every occurrence is replaced. A missing number becomes empty, so "…?c=$PCN" loads as
        // "…?c=".
        return url.replace("$PCN", printedNumber != null ? printedNumber : "");
    }

    /** Requests an authorization grant for the SSO client and loads the URL with it. */
    public class AuthGrantTask extends AsyncTask<Void, Void, Object> {
        /**
         * The configured URL, still holding its placeholders.
         */
        public final String url;

        public AuthGrantTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            if (!AppUtil.isConnected(EmbeddedBrowser.this)) {
                AppUtil.showToast(EmbeddedBrowser.this, getString(R.string.not_connected), true);
                // A task cancelled here never gets onPostExecute, so no page is loaded.
                cancel(true);
            }
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(),
                        getString(R.string.sso_client_id), getString(R.string.sso_client_secret));
            } catch (Exception e) {
                // The failure is returned rather than thrown, so onPostExecute can report it on
                // the UI thread.
                return e;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Any other result, such as null, leaves the page unloaded with no message.
            if (result instanceof JSONObject) {
                // optString gives "" when the key is absent, so "…?t=$OAUTH" would then load as
                // "…?t=".
                String grant = ((JSONObject) result).optString("authorizationGrant");
                // $OAUTH is filled in first, then $PCN, through the same substitution as the
                // direct load.
                webView.loadUrl(substituteCardNumber(url.replace("$OAUTH", grant)));
            } else if (result instanceof PxException) {
                AppUtil.showToast(EmbeddedBrowser.this, ((PxException) result).getMessage(), false);
            } else if (result instanceof Exception) {
                Exception error = (Exception) result;
                // Falls back to toString when the exception has no message, so the toast is never
                // empty.
                AppUtil.showToast(EmbeddedBrowser.this,
                        error.getMessage() != null ? error.getMessage() : error.toString(), false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The order matters: leaving fullscreen video comes before page history, so back never
        // navigates away while a video fills the screen.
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
        if (webView != null) {
            // The WebView is removed from its parent before destroy() so the view tree no longer
            // holds a destroyed view.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        // Called last, after the WebView is freed.
        super.onDestroy();
    }
}
