/*
 * Pairs with SecurityPageTouchHideListener, which does the same for passwordRulesView. Neither one
 * looks at the event's action, so down, move and up touches all count.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.SecurityPageActivity;

/**
 * Any touch hides the password error view. The touch is not consumed.
 */
public class SecurityPageHideTouchListener implements View.OnTouchListener {

	public final SecurityPageActivity activity;

	public SecurityPageHideTouchListener(SecurityPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Once the view is GONE, later touches, including the move and up events of the same
		// gesture, do nothing here.
		if (activity.passwordErrorView.getVisibility() == View.VISIBLE) {
			activity.passwordErrorView.setVisibility(View.GONE);
		}
		return false;
	}
}
