/*
 * Receives fullscreen toggles from a VideoEnabledWebChromeClient and switches the
 * EmbeddedBrowserVideo window to match. Entering fullscreen sets the fullscreen and keep-screen-on
 * flags and dims the system bars. Leaving clears both flags and makes the bars visible again.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.jalvivio.client.android.app.activity.EmbeddedBrowserVideo;
import com.jalvivio.client.android.app.activity.VideoEnabledWebChromeClient;

public class EmbeddedBrowserVideoFullscreenCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {

	public final EmbeddedBrowserVideo browser;

	public EmbeddedBrowserVideoFullscreenCallback(EmbeddedBrowserVideo browser) {
		this.browser = browser;
	}

	@Override
	public void toggledFullscreen(boolean fullscreen) {
		// Switch the window between fullscreen and normal mode
		if (fullscreen) {
			// The attributes are read, changed and written back through setAttributes, which is
			// what applies the new flags to the window.
			WindowManager.LayoutParams attrs = browser.getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			browser.getWindow().setAttributes(attrs);

			browser.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		} else {
			WindowManager.LayoutParams attrs = browser.getWindow().getAttributes();
			// ANDing with the complement clears only these two bits and keeps every other flag the
			// window already has.
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			browser.getWindow().setAttributes(attrs);

			browser.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}
}
