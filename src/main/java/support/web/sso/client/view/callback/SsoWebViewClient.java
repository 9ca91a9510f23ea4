package support.web.sso.client.view.callback;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivio.client.android.app.adapters.CustomSwitch;

/**
 * Web view client of the single sign-on page loaded after a card switch: links stay in the same
 * web view, and the session cookies are kept once a page has loaded.
 */
public class SsoWebViewClient extends WebViewClient {

    public final CustomSwitch.SignInWithExistingCardTask task;

    public SsoWebViewClient(CustomSwitch.SignInWithExistingCardTask task) {
        this.task = task;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CookieManager.getInstance().flush();
    }
}
