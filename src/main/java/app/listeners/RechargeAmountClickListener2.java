/*
 * Switches the recharge screen to a typed custom amount. A click shows the amount field's cursor,
 * clears the activity's selectedAmount and focuses the field. It then resets all four preset
 * amount buttons to their resource labels and the default typeface, undoing any earlier styling.
 * The four buttons are supplied at construction, and their labels are taken from dollar_amount_1
 * through dollar_amount_4 in that order.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeAmountClickListener2 implements View.OnClickListener {
    private final RechargeActivity activity;
    private final Button amountButton1;
    private final Button amountButton2;
    private final Button amountButton3;
    private final Button amountButton4;

    public RechargeAmountClickListener2(RechargeActivity activity,
                                        Button button1,
                                        Button button2,
                                        Button button3,
                                        Button button4) {
        this.activity = activity;

        this.amountButton1 = button1;
        this.amountButton2 = button2;
        this.amountButton3 = button3;
        this.amountButton4 = button4;
    }

    @Override
    public void onClick(View view) {
        activity.amountEditText.setCursorVisible(true);
        // Clearing selectedAmount drops any preset amount chosen earlier.
        activity.selectedAmount = "";
        // requestFocusFromTouch gives the field focus even in touch mode, where a plain
        // requestFocus can be refused.
        activity.amountEditText.requestFocusFromTouch();

        // Each label is rebuilt from its resource as a fresh SpannableString, replacing any styled
        // spans set earlier.
        SpannableString span = new SpannableString(
                activity.getResources().getString(R.string.dollar_amount_1));
        amountButton1.setText(span);
        amountButton1.setTypeface(Typeface.DEFAULT);

        span = new SpannableString(
                activity.getResources().getString(R.string.dollar_amount_2));
        amountButton2.setText(span);
        amountButton2.setTypeface(Typeface.DEFAULT);

        span = new SpannableString(
                activity.getResources().getString(R.string.dollar_amount_3));
        amountButton3.setText(span);
        amountButton3.setTypeface(Typeface.DEFAULT);

        span = new SpannableString(
                activity.getResources().getString(R.string.dollar_amount_4));
        amountButton4.setText(span);
        amountButton4.setTypeface(Typeface.DEFAULT);
    }
}
