/*
 * Handles the keyboard's Done action on the tip amount field. When the field holds non-blank text,
 * it moves the cursor to the position given by the length of TextHelper.textOf for that field.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvivio.client.android.app.activity.PBMTipActivity;

import app.util.TextHelper;

public class PbmTipEditorActionListener implements TextView.OnEditorActionListener {
    public final PBMTipActivity activity;

    public PbmTipEditorActionListener(PBMTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!activity.tipAmountField.getText().toString().trim().equals("")) {
                String amount = TextHelper.textOf(activity.tipAmountField);
                activity.tipAmountField.setSelection(amount.length());
            }
        }
        // Returning false leaves the action unconsumed, so TextView's default Done handling still
        // runs.
        return false;
    }
}
