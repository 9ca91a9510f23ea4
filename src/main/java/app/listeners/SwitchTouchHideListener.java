/*
 * Hides SwitchNewDesign1's messagePopup on any touch while it is visible, and returns false so the
 * touched view still receives the event.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.SwitchNewDesign1;

public class SwitchTouchHideListener implements View.OnTouchListener {

	public final SwitchNewDesign1 activity;

	public SwitchTouchHideListener(SwitchNewDesign1 activity) {
		this.activity = activity;
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (activity.messagePopup.getVisibility() == View.VISIBLE) {
			activity.messagePopup.setVisibility(View.GONE);
		}
		return false;
	}
}
