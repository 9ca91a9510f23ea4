/*
 * Handles a pick among four recharge amount buttons. It clears the custom amount entry and hides
 * the keyboard, bolds and underlines the first button, and relabels all four from the dollar
 * amount strings. It then records the first button's text as the selected amount.
 * RechargeAmountClickListener follows the same steps with a different label order.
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

public class RechargeAmountAltClickListener implements View.OnClickListener {
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final RechargeActivity activity;

    public RechargeAmountAltClickListener(RechargeActivity rechargeActivity, Button firstButton, Button secondButton,
            Button thirdButton, Button fourthButton) {
        this.activity = rechargeActivity;
        this.button1 = firstButton;
        this.button2 = secondButton;
        this.button3 = thirdButton;
        this.button4 = fourthButton;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {

        // The custom amount is cleared and its cursor hidden, so a typed value does not compete
        // with the button choice.
        this.activity.amountEditText.setText("");
        this.activity.amountEditText.setCursorVisible(false);
        // The keyboard is hidden through the amount field's window token, which closes it for that
        // window.
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.activity.amountEditText.getWindowToken(), 0);
        // Only button1 is bold; the other three are reset to the plain face.
        this.button1.setTypeface(Typeface.DEFAULT_BOLD);
        this.button2.setTypeface(Typeface.DEFAULT);
        this.button3.setTypeface(Typeface.DEFAULT);
        this.button4.setTypeface(Typeface.DEFAULT);
        SpannableString dollarAmount4 = new SpannableString(this.activity.getResources().getString(R.string.dollar_amount_4));
        // The underline spans the whole label, from index 0 to its length.
        dollarAmount4.setSpan(new UnderlineSpan(), 0, dollarAmount4.length(), 0);
        this.button1.setText(dollarAmount4);
        SpannableString dollarAmount1 = new SpannableString(this.activity.getResources().getString(R.string.dollar_amount_1));
        // This is read after button1 gets its new label, so selectedAmount holds the
        // dollar_amount_4 text.
        this.activity.selectedAmount = this.button1.getText().toString();
        // The resulting labels are: button1 amount 4, button2 amount 1, button3 amount 2, button4
        // amount 3.
        this.button2.setText(dollarAmount1);
        SpannableString dollarAmount3 = new SpannableString(this.activity.getResources().getString(R.string.dollar_amount_3));
        this.button4.setText(dollarAmount3);
        SpannableString dollarAmount2 = new SpannableString(this.activity.getResources().getString(R.string.dollar_amount_2));
        this.button3.setText(dollarAmount2);
        dollarAmount4.removeSpan(this.activity.amountEditText);
        // The amount field is put back on the default typeface.
        this.activity.amountEditText.setTypeface(Typeface.DEFAULT);

    }
}
