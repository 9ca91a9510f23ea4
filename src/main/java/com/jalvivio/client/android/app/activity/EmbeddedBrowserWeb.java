/*
 * Shows the page named by the "url" extra in the drawer screen's frame, with the drawer locked and
 * fullscreen video supported. Unlike its siblings it keeps a ProgressBar and a single
 * customLoaderReady flag instead of separate enabled and available flags. The loading layout
 * starts visible with its bar hidden. Back leaves fullscreen video, then page history, then the
 * screen; destroy also closes a showing loader dialog.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvivio.client.android.app.R;

import app.listeners.EmbeddedBrowserWebFullscreenCallback;
import app.listeners.EmbeddedBrowserWebWebViewClient;

/**
 * Shows a home tile's or the single-SSO web page (extras "url", "title"); the custom loader is
 * used while a page loads when it is enabled and its image is ready.
 */
public class EmbeddedBrowserWeb extends DrawerActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public Dialog loaderDialog;
    public boolean customLoaderReady;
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
        if (getIntent().getStringExtra("title") != null) {
            titleTextView.setText(getIntent().getStringExtra("title"));
        }

        webView = (WebView) findViewById(R.id.embeddedWebView);
        progressBar = (ProgressBar) findViewById(R.id.embeddedProgressBar);
        // The loading layout starts visible, but its progress bar is hidden.
        findViewById(R.id.embeddedLoadingLayout).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Only the inherited availability is copied, once, at creation.
        customLoaderReady = customLoaderAvailable;
        loaderDialog = customLoader;

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new EmbeddedBrowserWebWebViewClient(this));
        View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);
        videoChromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.nonVideoLayout),
                (ViewGroup) findViewById(R.id.videoLayout), loadingView, webView);
        videoChromeClient.setOnToggledFullscreen(new EmbeddedBrowserWebFullscreenCallback(this));
        webView.setWebChromeClient(videoChromeClient);

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // With no "url" extra the WebView stays blank.
            webView.loadUrl(url);
        }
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
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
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
