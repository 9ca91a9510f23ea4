/*
 * Runs on every global layout pass of the sign-up screen. It refreshes the required-fields text
 * for the current page, then shows or hides the continue button depending on whether the soft
 * keyboard appears to be open.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SignUpActivity;

public class SignUpLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    private final SignUpActivity activity;
    private final View rootView;

    public SignUpLayoutListener(final SignUpActivity activity, final View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // Only pages 1 and 2 have a required-fields text; any other page leaves it unchanged.
        if (activity.currentPage == 1) {
            SignUpActivity.setRequiredFieldsText(activity, R.string.signup_required_fields_firstpage);
        } else if (activity.currentPage == 2) {
            SignUpActivity.setRequiredFieldsText(activity, R.string.signup_required_fields_secondpage);
        }
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Suppose the root is 1920 pixels tall and the visible frame runs from 0 to 1200. The
        // difference is then 720, above 100, so the button is hidden.
        final int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);

        if (heightDiff <= 100) { // if more than 100 pixels, its probably a keyboard...
            // The button is made clickable, with the primary background, only when the current
            // page's error string is empty.
            if (activity.firstPageActive || activity.secondPageActive) {
                activity.continueButton.setVisibility(View.VISIBLE);
                if (activity.firstPageErrors.equals("") && activity.currentPage == 1) {
                    activity.continueButton.setBackgroundResource(R.drawable.button_primary_color_bg);
                    activity.continueButton.setClickable(true);
                } else if (activity.secondPageErrors.equals("") && activity.currentPage == 2) {
                    activity.continueButton.setBackgroundResource(R.drawable.button_primary_color_bg);
                    activity.continueButton.setClickable(true);
                } else {
                    activity.continueButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            activity.continueButton.setVisibility(View.GONE);
        }
    }
}
