/*
 * Reformats the tip amount to two decimal places when the keyboard's Done action is pressed, then
 * places the cursor at the end of the new text.
 */
package app.ixletra.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.TextHelper;
import com.jalvivio.client.android.app.ixletra.activity.AddTipActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

public class TipAmountEditorListener implements TextView.OnEditorActionListener {
    public final AddTipActivity activity;

    public TipAmountEditorListener(AddTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String input = TextHelper.getText(activity.tipAmountInput);
            // An empty entry or a lone dot is skipped, because Double.parseDouble rejects both.
            if (input.equals("") || input.equals(".")) {
                return false;
            }
            activity.tipAmountInput.setText(Utils.convertToTwoDecimal(Double.parseDouble(input)));
            String text = TextHelper.getText(activity.tipAmountInput);
            activity.tipAmountInput.setSelection(text.length());
        }
        // Returning false in every case lets the default Done handling, such as closing the
        // keyboard, still run.
        return false;
    }
}
