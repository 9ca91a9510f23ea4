package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivio.client.android.app.activity.EmbeddedBrowser;

/**
 * Page-load indicator for an EmbeddedBrowser. While the loader is both enabled and available, the
 * loader dialog is shown instead of the inline progress view.
 */
public class EmbeddedBrowserWebViewClient extends WebViewClient {

    public final EmbeddedBrowser browser;

    public EmbeddedBrowserWebViewClient(EmbeddedBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The same two flags are read again in onPageFinished. If they change mid-load, the dialog
        // or progress view shown here may not be the one hidden there.
        if(browser.loaderEnabled && browser.loaderAvailable) {
            browser.loaderDialog.show();
        } else {
            browser.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(browser.loaderEnabled && browser.loaderAvailable) {
            browser.loaderDialog.dismiss();
        } else {
            browser.progressView.setVisibility(View.GONE);
        }
    }
}
