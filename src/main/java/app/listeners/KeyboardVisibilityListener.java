/*
 * Global-layout listener for the social-login screen. It infers whether the soft keyboard is open
 * from how much the visible window frame has shrunk, and hides the bottom button while it is; the
 * button stays hidden at all times when the bottom-bar flag is off.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SocialLogin;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SocialLogin login;
    public final View rootView;

    public KeyboardVisibilityListener(SocialLogin login, View rootView) {
        this.login = login;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // heightDiff is the root view height minus the visible frame height; e.g. a 1920 px root
        // with a 1100 px visible frame gives 820, read as keyboard open, while 1920 against 1860
        // gives 60, read as closed.
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        if (login.getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
            // Any difference above 100 px counts as the keyboard being shown.
            if (heightDiff > 100) {
                login.bottomButton.setVisibility(View.GONE);

            } else {
                login.bottomButton.setVisibility(View.VISIBLE);
            }
        } else {
            login.bottomButton.setVisibility(View.GONE);
        }
    }
}
