/*
 * Switches the SSO browser window between fullscreen and normal display when the video-capable
 * chrome client reports a toggle. Fullscreen sets the fullscreen and keep-screen-on flags and dims
 * the system bars to low profile. Exiting clears those flags and makes the system UI fully visible
 * again.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.activity.MultiSSOBrowser;
import com.jalvivio.client.android.app.activity.VideoEnabledWebChromeClient;

public class MultiSSOFullscreenCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {

    public final MultiSSOBrowser browser;

    public MultiSSOFullscreenCallback(MultiSSOBrowser active) {
        this.browser = active;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // The params are changed on the copy returned by getAttributes and take effect only
            // once they are passed back through setAttributes.
            WindowManager.LayoutParams attrs = browser.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            browser.getWindow().setAttributes(attrs);
            browser.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            WindowManager.LayoutParams attrs = browser.getWindow().getAttributes();
            // Clearing with the inverted mask removes only these two flags and preserves all other
            // window flags.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            browser.getWindow().setAttributes(attrs);
            browser.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

    }
}
