package app.tracking;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvetro.sdk.CSWebView;

/**
 * WebViewClient that hands tel: and mailto: links to the CSWebView and loads every other url itself
 */
public class WebViewUrlClient extends WebViewClient {

    /**
     * CSWebView that handles the tel: and mailto: links
     */
    public final CSWebView webView;

    /**
     * Stores the view that receives tel: and mailto: links passed to CSWebView.invokeDial and
     * CSWebView.invokeSendEmail below.
     */
    public WebViewUrlClient(CSWebView webView) {
        this.webView = webView;
    }

    /**
     * Always overrides url loading: tel: and mailto: links go to the CSWebView, other urls are loaded in the view
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only the scheme prefix is checked, and case-sensitively, so "TEL:" falls through to
        // loadUrl.
        if (url.startsWith("tel:")) {
            CSWebView.invokeDial(webView, view, url);
            return true;
        } else if (url.startsWith("mailto:")) {
            CSWebView.invokeSendEmail(webView, view, url);
            return true;
        }
        // Returning true after loading here stops the WebView loading the url a second time.
        view.loadUrl(url);
        return true;
    }
}
