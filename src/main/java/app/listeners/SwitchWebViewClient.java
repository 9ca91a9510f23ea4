/*
 * Handles the first page load in SwitchNewDesign1's WebView. After the first onPageFinished it
 * waits 2500 ms, closes whichever loader is in use and saves the WebView state into webViewState.
 * When the finished url maps to a MultiThirdPartyKey, it records that key as SUCCESS along with
 * the saved state.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivio.client.android.app.activity.SwitchNewDesign1;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;

public class SwitchWebViewClient extends WebViewClient {

	public final SwitchNewDesign1 activity;

	public SwitchWebViewClient(SwitchNewDesign1 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		// pageLoaded is set before the delay starts, so redirects or later pages finishing during
		// or after the wait do not schedule a second run.
		if (!activity.pageLoaded) {

			activity.pageLoaded = true;
			// new Handler() binds to the calling thread's Looper. WebViewClient callbacks arrive
			// on the UI thread, so the Runnable runs there too.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {

					if (activity.customLoaderEnabled && activity.customLoaderReady) {
						activity.customLoaderDialog.dismiss();
					} else {
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
							activity.progressDialog = null;
						}
					}
					activity.webView.saveState(activity.webViewState);
					// Looks up the url captured from this callback, not the WebView's current URL
					// after the delay.
					MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(url);
					if (multiThirdPartyKey != null) {
						MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(multiThirdPartyKey, MultiThirdPartApiStatus.SUCCESS, activity.webViewState);
					}
				}
			}, 2500);
		}
	}
}
