/*
 * Reacts to each touch event of the view it is attached to by reading the visibility of the
 * gift-card screen's card entry layout and setting it when it is visible.
 */
package app.ixletra.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.GiftCardActivity;

public class GiftCardShowTouchListener implements View.OnTouchListener {
	private final GiftCardActivity activity;

	public GiftCardShowTouchListener(GiftCardActivity activity) {

        this.activity = activity;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(View.VISIBLE == activity.cardEntryLayout.getVisibility()){
			activity.cardEntryLayout.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
