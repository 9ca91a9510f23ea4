/*
 * Selects button 2 as the chosen preset amount. It empties amountEditText, hides its cursor and
 * the soft keyboard, bolds button 2 and sets the rest to normal weight, stores button 2's label as
 * selectedAmount, then writes the four dollar_amount strings onto the buttons with only button 2
 * underlined. Unlike the other amount listeners, it does not call request_focus or toggle the
 * input's focusability.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

/**
 * Selects the second preset amount: bolds and underlines button 2, plain for the rest, and clears
 * any typed amount.
 */
public class RechargeSecondAmountClickListener implements View.OnClickListener {
    public final Button amountButton1;
    public final Button amountButton2;
    public final Button amountButton3;
    public final Button amountButton4;
    public final RechargeActivity activity;

    public RechargeSecondAmountClickListener(RechargeActivity activity, Button amountButton1, Button amountButton2, Button amountButton3, Button amountButton4) {
        this.amountButton1 = amountButton1;
        this.amountButton2 = amountButton2;
        this.amountButton3 = amountButton3;
        this.amountButton4 = amountButton4;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.amountEditText.setText("");

        activity.amountEditText.setCursorVisible(false);
        // The keyboard is hidden through the input method service using the edit text's window
        // token; flag 0 adds no conditions to the hide request.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.amountEditText.getWindowToken(), 0);
        // All four typefaces are set on each click, so a bold left by another amount listener is
        // cleared.
        amountButton1.setTypeface(Typeface.DEFAULT);
        amountButton2.setTypeface(Typeface.DEFAULT_BOLD);
        amountButton3.setTypeface(Typeface.DEFAULT);
        amountButton4.setTypeface(Typeface.DEFAULT);
        // Reads the button text before setText below replaces it with the resource string.
        activity.selectedAmount = amountButton2.getText().toString();
        SpannableString dollarAmount2 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_2));
        // The underline runs from 0 to the full length. The other buttons get plain strings, and
        // setText replaces any earlier underline on them.
        dollarAmount2.setSpan(new UnderlineSpan(), 0, dollarAmount2.length(), 0);
        amountButton2.setText(dollarAmount2);
        SpannableString dollarAmount1 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_1));
        amountButton1.setText(dollarAmount1);
        SpannableString dollarAmount3 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_3));
        // Buttons 3 and 4 get the opposite resource strings, amount 3 goes to button 4 and amount
        // 4 to button 3.
        amountButton4.setText(dollarAmount3);
        SpannableString dollarAmount4 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_4));
        amountButton3.setText(dollarAmount4);
        dollarAmount2.removeSpan(activity.amountEditText);
        // The edit text goes back to the default typeface, the same weight as the unselected
        // buttons.
        activity.amountEditText.setTypeface(Typeface.DEFAULT);
    }
}
