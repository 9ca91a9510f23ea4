/*
 * Opens the SignIn screen when a view bound to this listener is clicked. The Balance activity it
 * holds is both the launch context and the starter.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.SignIn;

public class BalanceSignInClickListener implements View.OnClickListener {
    private final Balance balance;

    public BalanceSignInClickListener(Balance balance) {
        this.balance = balance;
    }

    @Override
    public void onClick(View v) {
        balance.startActivity(new Intent(balance, SignIn.class));
    }
}
