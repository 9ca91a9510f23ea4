/*
 * Switches the OloSSO window between fullscreen and normal display when the web chrome client
 * reports a toggle. Fullscreen adds the fullscreen and keep-screen-on flags and low-profile system
 * UI; the reverse removes both flags and shows the system UI.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.activity.VideoEnabledWebChromeClient;

public class OloSSOFullscreenCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {

    public final OloSSO sso;

    public OloSSOFullscreenCallback(OloSSO sso) {
        this.sso = sso;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // Changes to the params reach the window only once they are handed back to
            // setAttributes.
            WindowManager.LayoutParams attrs = sso.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            sso.getWindow().setAttributes(attrs);
            sso.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            WindowManager.LayoutParams attrs = sso.getWindow().getAttributes();
            // Clearing with &= ~ removes only these two bits.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            sso.getWindow().setAttributes(attrs);
            sso.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
