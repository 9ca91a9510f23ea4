/*
 * Switches a RechargeActivity between two amount-entry modes by flipping the visibility of the
 * dollar layout and both toggle views on each click. Before flipping, it hides the keyboard,
 * clears the activity's selectedAmount and resets the amount field's typeface and cursor, so a
 * choice made in the old mode does not carry into the new one.
 */
package app.listeners;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeToggleClickListener implements View.OnClickListener {
    private final RechargeActivity activity;

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        // The amount field's window token names the window whose soft keyboard is closed.
        imm.hideSoftInputFromWindow(activity.amountEditText.getWindowToken(), 0);
        activity.selectedAmount = "";

        LinearLayout dollarLayout = (LinearLayout) activity
                .findViewById(R.id.dollar_layout);

        activity.amountEditText.setTypeface(Typeface.DEFAULT);
        activity.amountEditText.setCursorVisible(false);

        if (dollarLayout.getVisibility() == View.VISIBLE) {
            dollarLayout.setVisibility(View.GONE);
        } else {
            dollarLayout.setVisibility(View.VISIBLE);
        }

        // The primary toggle becomes INVISIBLE and keeps its space, while the dollar layout and
        // the secondary toggle become GONE. Each view flips on its own, so they stay in step only
        // if they start in matching states.
        if (activity.primaryToggleView.getVisibility() == View.VISIBLE) {
            activity.primaryToggleView.setVisibility(Button.INVISIBLE);
        } else {
            activity.primaryToggleView.setVisibility(Button.VISIBLE);
        }

        if (activity.secondaryToggleView.getVisibility() == View.VISIBLE) {
            activity.secondaryToggleView.setVisibility(View.GONE);
        } else {
            activity.secondaryToggleView.setVisibility(View.VISIBLE);
        }
    }

    public RechargeToggleClickListener(RechargeActivity activity) {
        this.activity = activity;
    }
}
