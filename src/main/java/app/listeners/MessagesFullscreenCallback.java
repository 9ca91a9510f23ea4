/*
 * Puts the MessagesEmbeddedBrowserWeb window into or out of fullscreen when the web chrome client
 * reports a toggle. On entering it adds the fullscreen and keep-screen-on flags and sets
 * low-profile system UI; on leaving it removes both flags and restores visible system UI.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.activity.MessagesEmbeddedBrowserWeb;
import com.jalvivio.client.android.app.activity.VideoEnabledWebChromeClient;

public class MessagesFullscreenCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {

    public final MessagesEmbeddedBrowserWeb web;

    public MessagesFullscreenCallback(MessagesEmbeddedBrowserWeb web) {
        this.web = web;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // Params are read, changed and written back, because they apply to the window only
            // through setAttributes.
            WindowManager.LayoutParams attrs = web.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            web.getWindow().setAttributes(attrs);
            web.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            WindowManager.LayoutParams attrs = web.getWindow().getAttributes();
            // Each &= ~ clears one flag bit and leaves the other window flags untouched.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            web.getWindow().setAttributes(attrs);
            web.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
