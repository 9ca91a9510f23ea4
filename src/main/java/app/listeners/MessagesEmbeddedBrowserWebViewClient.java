/*
 * Shows a loading indicator for the MessagesEmbeddedBrowserWeb web view between page start and
 * page finish, choosing the indicator from the activity's loaderEnabled and loaderAvailable flags
 * on each call.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivio.client.android.app.activity.MessagesEmbeddedBrowserWeb;

/**
 * Page-load indicator for MessagesEmbeddedBrowserWeb. The loader dialog replaces the progress
 * view only when the loader is both enabled and available.
 */
public class MessagesEmbeddedBrowserWebViewClient extends WebViewClient {

    public final MessagesEmbeddedBrowserWeb web;

    public MessagesEmbeddedBrowserWebViewClient(MessagesEmbeddedBrowserWeb web) {
        this.web = web;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(web.loaderEnabled && web.loaderAvailable) {
            web.loaderDialog.show();
        } else {
            web.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Both flags are read afresh here, so the dialog is dismissed only if they still hold; if
        // either changed after onPageStarted, the progress view is hidden instead.
        if(web.loaderEnabled && web.loaderAvailable) {
            web.loaderDialog.dismiss();
        } else {
            web.progressView.setVisibility(View.GONE);
        }
    }
}
