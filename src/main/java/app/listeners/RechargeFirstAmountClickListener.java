/*
 * Selects the first preset recharge amount. A click empties the custom amount field and takes
 * focus from it, copies amountButton1's label into activity.amount, then marks button 1 as chosen
 * with a bold, underlined label while the other three buttons get plain labels from string
 * resources.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeFirstAmountClickListener implements View.OnClickListener {

    public final RechargeActivity activity;
    public final Button amountButton1;
    public final Button amountButton2;
    public final Button amountButton3;
    public final Button amountButton4;

    public RechargeFirstAmountClickListener(RechargeActivity activity, Button amountButton1, Button amountButton2, Button amountButton3, Button amountButton4) {
        this.activity = activity;
        this.amountButton1 = amountButton1;
        this.amountButton2 = amountButton2;
        this.amountButton3 = amountButton3;
        this.amountButton4 = amountButton4;
    }

    @Override
    public void onClick(View v) {
        activity.request_focus();
        // The text is emptied before focus is cleared. If RechargeFocusChangeListener watches this
        // field, its lost-focus branch then sees blank text and leaves amount and the button
        // styles alone.
        activity.amountInput.setText("");
        // setFocusable(false) makes the field give up focus; the next two calls make it focusable
        // again so a later tap can still edit it.
        activity.amountInput.setFocusableInTouchMode(false);
        activity.amountInput.setFocusable(false);
        activity.amountInput.setFocusableInTouchMode(true);
        activity.amountInput.setFocusable(true);
        activity.amountInput.setCursorVisible(false);
        // Read before the label is rebuilt below, so amount takes the button's current text as is;
        // a label "$10" yields amount "$10".
        activity.amount = amountButton1.getText().toString();
        amountButton1.setTypeface(Typeface.DEFAULT_BOLD);
        amountButton2.setTypeface(Typeface.DEFAULT);
        amountButton3.setTypeface(Typeface.DEFAULT);
        amountButton4.setTypeface(Typeface.DEFAULT);
        SpannableString content1 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_1));
        // The underline spans from 0 to length, so it covers the whole label, and only button 1
        // gets it.
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        amountButton1.setText(content1);

        SpannableString content2 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_2));
        amountButton3.setText(content2);

        SpannableString content3 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_3));
        amountButton2.setText(content3);

        SpannableString content4 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_4));
        amountButton4.setText(content4);

        // Undoes the bold that RechargeFocusChangeListener gives the field when it accepts a typed
        // amount.
        activity.amountInput.setTypeface(Typeface.DEFAULT);
    }
}
