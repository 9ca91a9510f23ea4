/*
 * Keeps the recharge amount field and four preset amount buttons in step as the field gains or
 * loses focus. Gaining focus requests touch focus for the field. Losing focus copies the typed
 * text into activity.amount and shows it again, underlined and bold. Both paths then give the
 * buttons their dollar_amount_1 to dollar_amount_4 labels in the default typeface.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

import app.util.TextHelper;

/**
 * The caller supplies the buttons, and each is matched to the amount string of the same number, in
 * argument order.
 */
public class RechargeAmountFocusListener implements View.OnFocusChangeListener {

    private final RechargeActivity activity;
    private final Button button1;
    private final Button button2;
    private final Button button3;
    private final Button button4;

    public RechargeAmountFocusListener(final RechargeActivity activity, final Button button1, final Button button2, final Button button3, final Button button4) {
        this.activity = activity;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        SpannableString amount1txt;
        SpannableString amount2txt;
        SpannableString amount3txt;
        SpannableString amount4txt;
        if (hasFocus) {
            // requestFocusFromTouch lets the field take focus even when it is not focusable in
            // touch mode.
            activity.amountField.requestFocusFromTouch();
            // Each label is wrapped in a new SpannableString with no spans, so any underline or
            // bold a button showed before is dropped.
            amount1txt = new SpannableString(
                    activity.getResources().getString(R.string.dollar_amount_1)
            );
            button1.setText(amount1txt);
            button1.setTypeface(Typeface.DEFAULT);

            amount2txt = new SpannableString(
                    activity.getResources().getString(R.string.dollar_amount_2)
            );
            button2.setText(amount2txt);
            button2.setTypeface(Typeface.DEFAULT);

            amount3txt = new SpannableString(
                    activity.getResources().getString(R.string.dollar_amount_3)
            );
            button3.setText(amount3txt);
            button3.setTypeface(Typeface.DEFAULT);

            amount4txt = new SpannableString(
                    activity.getResources().getString(R.string.dollar_amount_4)
            );
            button4.setText(amount4txt);
            button4.setTypeface(Typeface.DEFAULT);
        } else {
            // Leaving the field commits its current text as the amount, replacing any earlier
            // value.
            activity.amount = TextHelper.getText(activity.amountField);

            SpannableString manualtxt = new SpannableString(activity.amount);
            // The span runs from 0 to the full length, so for "25" it underlines characters 0 to
            // 2.
            manualtxt.setSpan(new UnderlineSpan(), 0,
                    manualtxt.length(), 0);
            // This setText fires any TextWatcher on the field. If RechargeAmountTextWatcher is
            // attached, it reads the same text back into amount.
            activity.amountField.setText(manualtxt);
            activity.amountField.setTypeface(Typeface.DEFAULT_BOLD);

            amount1txt = new SpannableString(
                    activity.getResources().getString(R.string.dollar_amount_1)
            );
            button1.setText(amount1txt);
            button1.setTypeface(Typeface.DEFAULT);

            amount2txt = new SpannableString(
                    activity.getResources().getString(R.string.dollar_amount_2)
            );
            button2.setText(amount2txt);
            button2.setTypeface(Typeface.DEFAULT);

            amount3txt = new SpannableString(
                    activity.getResources().getString(R.string.dollar_amount_3)
            );
            button3.setText(amount3txt);
            button3.setTypeface(Typeface.DEFAULT);

            amount4txt = new SpannableString(
                    activity.getResources().getString(R.string.dollar_amount_4)
            );
            button4.setText(amount4txt);
            button4.setTypeface(Typeface.DEFAULT);
        }
    }
}
