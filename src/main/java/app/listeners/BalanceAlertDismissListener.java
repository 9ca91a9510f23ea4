/*
 * Dismiss-button handler for a Balance screen's alert: it records in the shared preferences that
 * the alert should not be shown again, then cancels the dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.util.AppUtil;

public class BalanceAlertDismissListener implements View.OnClickListener {

    public final Balance balance;
    public final AlertDialog dialog;

    public BalanceAlertDismissListener(Balance balance, AlertDialog dialog) {
        this.balance = balance;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The flag is stored as the string "false" rather than a boolean, so any code reading this
        // key must compare text.
        AppUtil.saveStringToPrefs(balance.getApplicationContext(), "shouldShowAlert", "false");
        this.dialog.cancel();
    }
}
