/*
 * Keeps activity.amount equal to the recharge amount field's text while it is edited, and switches
 * the field to a bold typeface on every change.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;

import com.jalvivio.client.android.app.activity.RechargeActivity;

import app.util.TextHelper;

public class RechargeAmountTextWatcher implements TextWatcher {

    private final RechargeActivity activity;

    public RechargeAmountTextWatcher(final RechargeActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        // Only a non-empty field updates amount here. onTextChanged runs earlier in the same edit
        // and has already stored the text, empty or not.
        if (TextHelper.getTextLength(activity.amountField) > 0) {
            activity.amount = TextHelper.getText(activity.amountField);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.amountField.setTypeface(Typeface.DEFAULT_BOLD);
        activity.amount = TextHelper.getText(activity.amountField);
    }
}
