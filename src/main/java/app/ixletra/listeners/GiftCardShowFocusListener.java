/*
 * Reacts to each focus change of the view it is attached to by reading the visibility of the
 * gift-card screen's card entry layout and setting it when it is visible.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.GiftCardActivity;

public class GiftCardShowFocusListener implements View.OnFocusChangeListener {
	private final GiftCardActivity activity;

	public GiftCardShowFocusListener(GiftCardActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(View.VISIBLE == activity.cardEntryLayout.getVisibility()){
			activity.cardEntryLayout.setVisibility(View.VISIBLE);
		}
	}
}
