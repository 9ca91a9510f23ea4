/*
 * Hides the gift-card screen's card info layout whenever the view it is attached to gains or loses
 * focus; a layout that is already gone or invisible is left as it is.
 */
package app.ixletra.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.GiftCardActivity;

public class GiftCardHideFocusListener implements View.OnFocusChangeListener {
	private final GiftCardActivity activity;

	public GiftCardHideFocusListener(GiftCardActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(View.VISIBLE == activity.cardInfoLayout.getVisibility()){
			activity.cardInfoLayout.setVisibility(View.GONE);
		}
	}
}
