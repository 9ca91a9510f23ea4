/*
 * Shows a loading indicator for the EmbeddedBrowserVideo web view from the moment a page starts
 * until it finishes, reading the activity's loaderEnabled and loaderAvailable flags each time.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivio.client.android.app.activity.EmbeddedBrowserVideo;

/**
 * Page-load indicator for EmbeddedBrowserVideo. The loader dialog replaces the progress view
 * only while the loader is both enabled and available.
 */
public class EmbeddedBrowserVideoWebViewClient extends WebViewClient {

    public final EmbeddedBrowserVideo video;

    public EmbeddedBrowserVideoWebViewClient(EmbeddedBrowserVideo video) {
        this.video = video;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The flags are tested again in onPageFinished, so the indicator hidden there matches the
        // one shown here only if both flags are unchanged in between.
        if(video.loaderEnabled && video.loaderAvailable) {
            video.loaderDialog.show();
        } else {
            video.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(video.loaderEnabled && video.loaderAvailable) {
            video.loaderDialog.dismiss();
        } else {
            video.progressView.setVisibility(View.GONE);
        }
    }
}
