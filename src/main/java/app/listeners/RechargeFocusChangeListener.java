/*
 * Keeps the custom recharge amount field and the four preset buttons in step as the field gains or
 * loses focus. Gaining focus shows the soft keyboard, makes the field editable with a visible
 * cursor and resets all preset buttons to plain labels. Losing focus with non-blank text takes the
 * typed value as activity.amount, bolds the field and resets the buttons again; blank text changes
 * nothing. RechargeFirstAmountClickListener does the opposite, clearing the field and marking a
 * preset as chosen.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import app.util.TextHelper;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeFocusChangeListener implements View.OnFocusChangeListener {

    public final RechargeActivity activity;
    public final Button amountButton1;
    public final Button amountButton2;
    public final Button amountButton3;
    public final Button amountButton4;

    public RechargeFocusChangeListener(RechargeActivity activity, Button amountButton1, Button amountButton2, Button amountButton3, Button amountButton4) {
        this.activity = activity;
        this.amountButton1 = amountButton1;
        this.amountButton2 = amountButton2;
        this.amountButton3 = amountButton3;
        this.amountButton4 = amountButton4;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is requested for amountInput, so the input must already be attached to a
            // window.
            mgr.showSoftInput(activity.amountInput, 0);
            // Makes the field editable again after RechargeFirstAmountClickListener toggled its
            // focusability.
            activity.amountInput.setFocusableInTouchMode(true);
            activity.amountInput.setFocusable(true);
            // Shows the cursor again after RechargeFirstAmountClickListener hid it.
            activity.amountInput.setCursorVisible(true);
            // Building each label from its plain string resource drops the underline, and DEFAULT
            // drops the bold, so while typing no preset looks chosen.
            SpannableString content1 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_1));
            amountButton1.setText(content1);
            amountButton1.setTypeface(Typeface.DEFAULT);

            SpannableString content2 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_2));
            amountButton2.setText(content2);
            amountButton2.setTypeface(Typeface.DEFAULT);

            SpannableString content3 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_3));
            amountButton3.setText(content3);
            amountButton3.setTypeface(Typeface.DEFAULT);

            SpannableString content4 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_4));
            amountButton4.setText(content4);
            amountButton4.setTypeface(Typeface.DEFAULT);

        } else {
            // Because of trim, whitespace-only input counts as empty: a field holding "  " keeps
            // the previous amount and leaves the button styles unchanged.
            if (!activity.amountInput.getText().toString().trim().equals(""))
            {
                // The stored value comes from TextHelper.getTextValue, not from the trimmed string
                // tested above.
                activity.amount = TextHelper.getTextValue(activity.amountInput);
                activity.amountInput.setTypeface(Typeface.DEFAULT_BOLD);

                // The presets are reset again on this path so that a typed amount is the only
                // selection shown.
                SpannableString content1 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_1));
                amountButton1.setText(content1);
                amountButton1.setTypeface(Typeface.DEFAULT);

                SpannableString content2 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_2));
                amountButton2.setText(content2);
                amountButton2.setTypeface(Typeface.DEFAULT);

                SpannableString content3 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_3));
                amountButton3.setText(content3);
                amountButton3.setTypeface(Typeface.DEFAULT);

                SpannableString content4 = new SpannableString(activity.getResources().getString(R.string.dollar_amount_4));
                amountButton4.setText(content4);
                amountButton4.setTypeface(Typeface.DEFAULT);

            }
        }
    }
}
