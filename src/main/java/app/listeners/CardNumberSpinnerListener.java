/*
 * Fills the printed card number field on the sign-in screen with the card number that matches the
 * spinner item the user picks.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.SignIn;

public class CardNumberSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SignIn signIn;

    public CardNumberSpinnerListener(SignIn signIn) {
        this.signIn = signIn;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView,View view,int position,long id) {
        // Positions are used directly as indexes into signIn.cardNumbers, so that list must be in
        // the same order as the spinner items. The guard skips negative positions such as an
        // invalid selection.
        if (position >= 0) {
            ((EditText) this.signIn.findViewById(R.id.printedCardNumber)).setText(this.signIn.cardNumbers.get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
