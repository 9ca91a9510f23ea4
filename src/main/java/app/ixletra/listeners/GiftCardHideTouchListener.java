/*
 * Hides the gift-card screen's card info layout on every touch event of the view it is attached
 * to, as long as that layout is visible.
 */
package app.ixletra.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.GiftCardActivity;

public class GiftCardHideTouchListener implements View.OnTouchListener {
	private final GiftCardActivity activity;

	public GiftCardHideTouchListener(GiftCardActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(View.VISIBLE == activity.cardInfoLayout.getVisibility()){
			activity.cardInfoLayout.setVisibility(View.GONE);
		}
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
