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
    public void onItemSelected(AdapterView<?> adapterView,View arg1,int id,long arg3) {
        // A negative position is skipped. A position past the end of cardNumbers would throw.
        if (id >= 0) {
            ((EditText) this.signIn.findViewById(R.id.printedCardNumber)).setText(this.signIn.cardNumbers.get(id));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

}
