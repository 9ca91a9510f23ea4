package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.SecurityPageActivity;

/**
 * Any touch hides the password rules view. Returning false passes the event on.
 */
public class SecurityPageTouchHideListener implements View.OnTouchListener {

	public final SecurityPageActivity activity;

	public SecurityPageTouchHideListener(SecurityPageActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (activity.passwordRulesView.getVisibility() == View.VISIBLE) {
			activity.passwordRulesView.setVisibility(View.GONE);
		}
		return false;
	}
}
