/*
 * Marks the googlePayButton option as chosen on PBMOpenCheckActivity. It calls the static
 * selectGooglePay helper, gives that button the selected shape and high-contrast icon, then
 * switches the card button, icon and label to their unselected look.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMOpenCheckActivity;

public class PBMOpenCheckSelectListener implements View.OnClickListener {

	public final PBMOpenCheckActivity activity;

	public PBMOpenCheckSelectListener(PBMOpenCheckActivity activity) {
		this.activity = activity;
	}

	@Override
		public void onClick(View v) {
		PBMOpenCheckActivity.selectGooglePay(activity);
		activity.googlePayButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.pbm_button_shape_selected));
		// Context.getDrawable(int) needs API 21 or later. The backgrounds are loaded through
		// ContextCompat instead.
		activity.googlePayIcon.setImageDrawable(activity.getDrawable(R.drawable.gpay_highcontrast));
		activity.cardButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.pbm_button_shape_unselected));
		activity.cardIcon.setImageDrawable(activity.getDrawable(R.drawable.card_unselected));
		activity.cardLabel.setTextColor(activity.getResources().getColor(R.color.secondary_color));
	}
}
