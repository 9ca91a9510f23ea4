/*
 * Selects button1 as the chosen preset amount. It empties and unfocuses the custom amount input,
 * bolds button1 and sets the rest to normal weight, stores button1's label as selectedAmount, then
 * writes all four dollar_amount strings onto the buttons with only button1 underlined.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

/**
 * Same as the other amount listener, but button1 becomes the selected, bold, underlined button.
 */
public class RechargeThirdAmountClickListener implements View.OnClickListener {

	public final Button button1;
	public final Button button2;
	public final Button button3;
	public final Button button4;
	public final RechargeActivity activity;

	public RechargeThirdAmountClickListener(RechargeActivity activity, Button button1, Button button2, Button button3, Button button4) {
		this.activity = activity;
		this.button1 = button1;
		this.button2 = button2;
		this.button3 = button3;
		this.button4 = button4;
	}

	@Override
	public void onClick(View v) {
		activity.request_focus();

		activity.customAmountInput.setText("");
		// Turning focusability off and on drops the input's focus while keeping it usable for
		// typing later.
		activity.customAmountInput.setFocusableInTouchMode(false);
		activity.customAmountInput.setFocusable(false);
		activity.customAmountInput.setFocusableInTouchMode(true);
		activity.customAmountInput.setFocusable(true);
		activity.customAmountInput.setCursorVisible(false);

		button1.setTypeface(Typeface.DEFAULT_BOLD);
		button2.setTypeface(Typeface.DEFAULT);
		button3.setTypeface(Typeface.DEFAULT);
		button4.setTypeface(Typeface.DEFAULT);

		// This reads button1's text before the labels are reassigned below.
		activity.selectedAmount = button1.getText().toString();

		// Button1 is relabelled with dollar_amount_3 and button3 with dollar_amount_1, so the
		// labels are swapped compared with the positional order.
		SpannableString dollarAmount3 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_3));
		// The stored amount is whatever button1 showed before the click. For example, if the
		// fourth-amount listener ran last, button1 held the dollar_amount_4 text, so that text is
		// saved and button1 then switches to the dollar_amount_3 text.
		dollarAmount3.setSpan(new UnderlineSpan(), 0, dollarAmount3.length(), 0);
		button1.setText(dollarAmount3);

		SpannableString dollarAmount1 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_1));
		button3.setText(dollarAmount1);

		SpannableString dollarAmount2 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_2));
		button2.setText(dollarAmount2);

		SpannableString dollarAmount4 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_4));
		button4.setText(dollarAmount4);

		// The custom input returns to the default typeface, like the unselected buttons.
		activity.customAmountInput.setTypeface(Typeface.DEFAULT);

	}
}
