/*
 * Shows a page-load indicator for the OloSSO web view: the progress dialog when
 * progressDialogEnabled and progressDialogActive are both true, otherwise the inline progress bar.
 * The indicator is shown in onPageStarted and hidden in onPageFinished.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivio.client.android.app.activity.OloSSO;

public class OloSSOWebViewClient extends WebViewClient {

    public final OloSSO sso;

    public OloSSOWebViewClient(OloSSO sso) {
        this.sso = sso;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(sso.progressDialogEnabled && sso.progressDialogActive) {
            sso.progressDialog.show();
        } else {
            sso.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The flags are rechecked here, so the hidden indicator is the shown one only if neither
        // flag changed since the page started.
        if(sso.progressDialogEnabled && sso.progressDialogActive) {
            sso.progressDialog.dismiss();
        } else {
            sso.progressBar.setVisibility(View.GONE);
        }
    }
}
