/*
 * Switches the EmbeddedBrowser's window into or out of fullscreen when the video-capable web
 * chrome client reports a toggle. Entering sets the fullscreen and keep-screen-on window flags and
 * dims the system bars to low profile; leaving clears both flags and makes the system UI visible
 * again.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.activity.EmbeddedBrowser;
import com.jalvivio.client.android.app.activity.VideoEnabledWebChromeClient;

public class EmbeddedBrowserFullscreenCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {

    public final EmbeddedBrowser browser;

    public EmbeddedBrowserFullscreenCallback(EmbeddedBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // The edited params take effect only when passed back through setAttributes below.
            WindowManager.LayoutParams attrs = browser.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            browser.getWindow().setAttributes(attrs);
            browser.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            WindowManager.LayoutParams attrs = browser.getWindow().getAttributes();
            // AND with the complement clears just this bit, so any other window flags stay as they
            // were.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            browser.getWindow().setAttributes(attrs);
            browser.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
