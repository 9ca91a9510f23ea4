/*
 * Plain holder pairing a client id with a WebView; the data handler keeps one of these per url in
 * its url-keyed map.
 */
package com.jalvivio.client.android.app.common;

import android.webkit.WebView;

public class MultiPartyWebview {

    public String clientId;
    public WebView webView;

    public MultiPartyWebview() {

    }

    public String getClientId() {
        return clientId;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }


}
