/*
 * Makes button2 the chosen recharge amount on RechargeActivity, whichever view was clicked. It
 * empties and resets the custom amount field, bolds and underlines button2, returns the other
 * three buttons to plain labels and copies button2's label into selectedAmount. The constructor
 * takes the buttons in the order 1, 2, 4, 3.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeAmountSelectListener implements View.OnClickListener {

	public final Button button1;
	public final Button button2;
	public final Button button4;
	public final Button button3;
	public final RechargeActivity activity;


	public RechargeAmountSelectListener(RechargeActivity activity, Button button1, Button button2, Button button4, Button button3) {
		this.activity = activity;
		this.button1 = button1;
		this.button2 = button2;
		this.button4 = button4;
		this.button3 = button3;
	}

	@Override
	public void onClick(View v) {

		activity.request_focus();

		// Turning focusability off and back on drops any focus the field holds while leaving it
		// tappable again, and its cursor is then hidden.
		activity.customAmountInput.setText("");
		activity.customAmountInput.setFocusableInTouchMode(false);
		activity.customAmountInput.setFocusable(false);
		activity.customAmountInput.setFocusableInTouchMode(true);
		activity.customAmountInput.setFocusable(true);
		activity.customAmountInput.setCursorVisible(false);

		button1.setTypeface(Typeface.DEFAULT);
		button2.setTypeface(Typeface.DEFAULT_BOLD);
		// Read before the labels are rebuilt below, so selectedAmount holds button2's text as
		// shown at the moment of the click.
		activity.selectedAmount = button2.getText().toString();
		button4.setTypeface(Typeface.DEFAULT);
		button3.setTypeface(Typeface.DEFAULT);

		// The UnderlineSpan covers the whole string, from 0 to its length. The other three labels
		// are rebuilt as plain strings, which removes an underline left by an earlier selection.
		SpannableString dollarAmount2 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_2));
		dollarAmount2.setSpan(new UnderlineSpan(), 0, dollarAmount2.length(), 0);
		button2.setText(dollarAmount2);

		SpannableString dollarAmount1 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_1));
		button1.setText(dollarAmount1);

		SpannableString dollarAmount3 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_3));
		button3.setText(dollarAmount3);

		SpannableString dollarAmount4 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_4));
		button4.setText(dollarAmount4);

		activity.customAmountInput.setTypeface(Typeface.DEFAULT);

	}
}
