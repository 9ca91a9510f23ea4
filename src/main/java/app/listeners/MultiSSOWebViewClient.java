/*
 * Shows a loading indicator on the SSO browser while a page loads and hides it when loading
 * finishes. When both loginFlowActive and dialogMode are true, the progress dialog is used;
 * otherwise the loadingLayout view is shown or hidden.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivio.client.android.app.activity.MultiSSOBrowser;

public class MultiSSOWebViewClient extends WebViewClient {
    public final MultiSSOBrowser browser;

    public MultiSSOWebViewClient(MultiSSOBrowser multiSSOBrowser) {
        this.browser = multiSSOBrowser;
    }

    @Override
    public void onPageFinished(WebView webView, final String url) {
        // The superclass runs its default WebViewClient handling before the indicator changes.
        super.onPageFinished(webView, url);

        if (browser.loginFlowActive && browser.dialogMode ) {
            browser.progressDialog.dismiss();
        } else {
            browser.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bmp) {
        super.onPageStarted(webView, url, bmp);

        if (browser.loginFlowActive && browser.dialogMode ) {
            browser.progressDialog.show();
        } else {
            browser.loadingLayout.setVisibility(View.VISIBLE);
        }
    }
}
