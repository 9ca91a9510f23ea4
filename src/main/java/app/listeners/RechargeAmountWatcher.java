/*
 * Text watcher on the recharge amount field: as the text changes it bolds the field, resets the
 * four preset amount buttons to their resource labels in normal weight, and keeps the activity's
 * rechargeAmount in step with the text. The first to fourth buttons receive the labels
 * dollar_amount_1 to dollar_amount_4 in that order.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.widget.Button;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

import app.util.TextHelper;

public class RechargeAmountWatcher implements TextWatcher {

    public final RechargeActivity activity;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Button fourthButton;

    public RechargeAmountWatcher(RechargeActivity activity,
            Button firstButton, Button secondButton, Button thirdButton, Button fourthButton) {
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Android calls this after onTextChanged, which has already stored the text
        // unconditionally; this repeat writes only non-empty text, so an emptied field keeps
        // whatever onTextChanged stored.
        if (TextHelper.getTextLength(activity.amountEditText) > 0) {
            activity.rechargeAmount = TextHelper.getText(activity.amountEditText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

        // make the typed amount bold and reset the preset amount buttons
        activity.amountEditText.setTypeface(Typeface.DEFAULT_BOLD);

        // Runs on every text change, including changes made from code, so each button's label and
        // normal typeface are set again every time.
        SpannableString buttonText = new SpannableString(activity.getResources().getString(R.string.dollar_amount_1));
        firstButton.setText(buttonText);
        firstButton.setTypeface(Typeface.DEFAULT);

        buttonText = new SpannableString(activity.getResources().getString(R.string.dollar_amount_2));
        secondButton.setText(buttonText);
        secondButton.setTypeface(Typeface.DEFAULT);

        buttonText = new SpannableString(activity.getResources().getString(R.string.dollar_amount_3));
        thirdButton.setText(buttonText);
        thirdButton.setTypeface(Typeface.DEFAULT);

        buttonText = new SpannableString(activity.getResources().getString(R.string.dollar_amount_4));
        fourthButton.setText(buttonText);
        fourthButton.setTypeface(Typeface.DEFAULT);

        // Read after the buttons are reset; what an empty field yields is decided by
        // TextHelper.getText.
        activity.rechargeAmount = TextHelper.getText(activity.amountEditText);
    }

}
