/*
 * Moves the browser activity's window into or out of fullscreen when the video-capable chrome
 * client reports a change. Entering fullscreen sets the fullscreen and keep-screen-on window flags
 * and puts the system bars in low-profile mode. Leaving clears both flags and restores normal
 * system UI visibility.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.activity.EmbeddedBrowserWeb;
import com.jalvivio.client.android.app.activity.VideoEnabledWebChromeClient;

public class EmbeddedBrowserWebFullscreenCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
    public final EmbeddedBrowserWeb browser;

    public EmbeddedBrowserWebFullscreenCallback(EmbeddedBrowserWeb active) {
        this.browser = active;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // The attributes are read, changed bitwise and then written back with setAttributes,
            // because changes to the returned params object only apply to the window through that
            // call.
            WindowManager.LayoutParams attrs = browser.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            browser.getWindow().setAttributes(attrs);
            browser.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            WindowManager.LayoutParams attrs = browser.getWindow().getAttributes();
            // ANDing with the complement clears just these two bits and leaves any other window
            // flags unchanged.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            browser.getWindow().setAttributes(attrs);
            browser.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

    }
}
