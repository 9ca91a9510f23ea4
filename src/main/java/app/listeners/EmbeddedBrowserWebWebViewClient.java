/*
 * Shows a loading indicator in EmbeddedBrowserWeb while each page loads. When customLoaderEnabled
 * and customLoaderReady both hold it uses loaderDialog, otherwise it uses the plain progressBar.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivio.client.android.app.activity.EmbeddedBrowserWeb;

public class EmbeddedBrowserWebWebViewClient extends WebViewClient {

	public final EmbeddedBrowserWeb web;

	public EmbeddedBrowserWebWebViewClient(EmbeddedBrowserWeb web) {
		this.web = web;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (web.customLoaderEnabled && web.customLoaderReady) {
			// Skips the dismiss when the activity is finishing or no dialog was created.
			if (!web.isFinishing())
				if (web.loaderDialog != null)
					web.loaderDialog.dismiss();
		} else {
			web.progressBar.setVisibility(View.GONE);
		}
	}

	//show loading bar while loading the page
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The finishing check is part of this condition, so a finishing activity falls through and
		// shows progressBar instead.
		if (web.customLoaderEnabled && web.customLoaderReady && !web.isFinishing()) {
			web.loaderDialog.show();
		} else {
			web.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
