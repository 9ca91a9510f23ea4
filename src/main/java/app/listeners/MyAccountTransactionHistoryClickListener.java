/*
 * Opens the transaction history screen from My Account with REORDER_TO_FRONT, so an instance
 * already in the task is brought forward rather than a second one being created.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.TransactionHistoryDesign1;

public class MyAccountTransactionHistoryClickListener implements View.OnClickListener {

    public final MyAccountActivityDesign1 activity;

    public MyAccountTransactionHistoryClickListener(MyAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, TransactionHistoryDesign1.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
