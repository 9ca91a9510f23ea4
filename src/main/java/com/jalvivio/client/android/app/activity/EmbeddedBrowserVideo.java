/*
 * Shows the page named by the "url" extra in the drawer screen's frame, with the drawer locked and
 * fullscreen video supported. The page client and fullscreen callback come from two overridable
 * factory methods, so a subclass can swap them without repeating onCreate. Back first leaves
 * fullscreen video, then steps back in page history, then leaves the screen; destroy detaches and
 * frees the WebView.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.app.R;

import app.listeners.EmbeddedBrowserVideoFullscreenCallback;
import app.listeners.EmbeddedBrowserVideoWebViewClient;

/**
 * Plays a home tile's video page (extras "url", "title") with fullscreen video support.
 */
public class EmbeddedBrowserVideo extends DrawerActivity {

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
        frameLayout.addView(content, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        // Unlike EmbeddedBrowser, there is no fallback title: without the extra the title view
        // keeps whatever text it already had.
        if (getIntent().getStringExtra("title") != null) {
            titleTextView.setText(getIntent().getStringExtra("title"));
        }

        webView = (WebView) findViewById(R.id.embeddedWebView);
        progressView = findViewById(R.id.embeddedLoadingLayout);
        // These copy the inherited loader state once, at creation.
        loaderEnabled = customLoaderEnabled;
        loaderAvailable = customLoaderAvailable;
        loaderDialog = customLoader;

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // It is called during onCreate, so an override runs before the page starts loading.
        webView.setWebViewClient(newWebViewClient());
        View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);
        videoChromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.nonVideoLayout),
                (ViewGroup) findViewById(R.id.videoLayout), loadingView, webView);
        // It is set before the chrome client is installed on the WebView.
        videoChromeClient.setOnToggledFullscreen(newFullscreenCallback());
        webView.setWebChromeClient(videoChromeClient);

        String url = getIntent().getStringExtra("url");
        // With no "url" extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** The page's client; a screen that shows other pages the same way hands its own. */
    protected WebViewClient newWebViewClient() {
        return new EmbeddedBrowserVideoWebViewClient(this);
    }

    /**
     * Pairs with newWebViewClient: it supplies the fullscreen-toggle callback and can be
     * overridden the same way.
     */
    protected VideoEnabledWebChromeClient.ToggledFullscreenCallback newFullscreenCallback() {
        return new EmbeddedBrowserVideoFullscreenCallback(this);
    }

    @Override
    public void onBackPressed() {
        // Fullscreen video is left before history navigation is tried.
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
            // Detached from its parent before destroy(), then super runs last.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
