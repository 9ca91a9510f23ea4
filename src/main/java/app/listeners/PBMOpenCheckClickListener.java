/*
 * Moves from PBMOpenCheckActivity to PBMTipActivity once a paymentMethod is set. It passes the
 * static checkSubTotal, the saved card's getLastFour value, the card type and the typed tip. With
 * no method, it shows AppUtil.payByMobileAlertDialog instead.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.PBMOpenCheckActivity;
import com.jalvivio.client.android.app.activity.PBMTipActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;

public class PBMOpenCheckClickListener implements View.OnClickListener {

	public final PBMOpenCheckActivity activity;

	public PBMOpenCheckClickListener(PBMOpenCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.paymentMethod != null) {
			// The list carries exactly one entry, taken from activity.savedCard.
			ArrayList<String> lastFours = new ArrayList<String>();
			lastFours.add(activity.savedCard.getLastFour());
			Intent myIntent = new Intent(activity, PBMTipActivity.class);
			myIntent.putExtra("subTotal", PBMOpenCheckActivity.checkSubTotal);
			myIntent.putExtra("savedCardList", lastFours);
			// On this path paymentType is always "creditcard".
			myIntent.putExtra("paymentType", "creditcard");
			myIntent.putExtra("cardType", activity.cardType);
			myIntent.putExtra("tipValue", activity.tipValueText.getText().toString());
			activity.startActivity(myIntent);
		} else {
			AppUtil.payByMobileAlertDialog(activity, true);
		}
	}
}
