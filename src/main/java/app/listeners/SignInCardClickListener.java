/*
 * Card sign-in button handler. It reads the printed card number and the configured mid string and
 * requires both to be non-blank. It then checks through the API that the card is saved and starts
 * a single CardLookupTask; each failed check shows a toast instead.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SignIn;
import com.jalvivio.client.android.app.util.AppUtil;

public class SignInCardClickListener implements View.OnClickListener {

    public final SignIn activity;

    public SignInCardClickListener(SignIn activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final EditText printedCardNumber = (EditText) activity.findViewById(R.id.printedCardNumber);
        // This value comes from resources, so a build with a blank value always gets the
        // required-field toast.
        final String micronumber = activity.getString(R.string.mid);
        final String printedCardNumberValue = printedCardNumber.getText().toString();
        // Trimming is used only for this test; the untrimmed text is what goes to isCardSaved and
        // to the lookup task.
        if (micronumber.trim().length() != 0 && printedCardNumberValue.trim().length() != 0) {
            if (AppUtil.sPxAPI.isCardSaved(activity, printedCardNumberValue)) {
                // The stored task reference stops repeated taps from starting a second lookup
                // while it is set.
                if (activity.cardLookupTask == null) {
                    activity.cardLookupTask = activity.new CardLookupTask(printedCardNumberValue).execute();
                }
            } else {
                AppUtil.showToast(activity, "Unable to get card", false);
            }
        } else {
            AppUtil.showToast(activity,
                    activity.getString(R.string.printedCardNumber_label) + activity.getString(R.string.required_field_suffix),
                    false);
        }
    }
}
