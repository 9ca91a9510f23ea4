package com.jalvivio.client.android.app.activity;

import android.webkit.WebViewClient;

import app.listeners.MessagesEmbeddedBrowserWebViewClient;
import app.listeners.MessagesFullscreenCallback;

/**
 * Opens a message's link (extras "url", "title") inside the app, as EmbeddedBrowserVideo shows a
 * page, with the messages' own page client and fullscreen callback.
 */
public class MessagesEmbeddedBrowserWeb extends EmbeddedBrowserVideo {

    @Override
    protected WebViewClient newWebViewClient() {
        return new MessagesEmbeddedBrowserWebViewClient(this);
    }

    @Override
    protected VideoEnabledWebChromeClient.ToggledFullscreenCallback newFullscreenCallback() {
        return new MessagesFullscreenCallback(this);
    }
}
