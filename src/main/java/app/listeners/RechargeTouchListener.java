/*
 * On any touch, makes the alternate-amount field focusable in touch mode. It returns false so the
 * event is not consumed and the view still gets it.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeTouchListener implements View.OnTouchListener{
    public final RechargeActivity activity;

	public RechargeTouchListener(RechargeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.altAmountEditText.setFocusableInTouchMode(true);
		return false;
	}

}
