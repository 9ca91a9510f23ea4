/*
 * Closes a dialog shown over the new-order screen and then calls the activity's static
 * onDialogDismissed hook, in that order, so the hook runs after the dialog has been dismissed.
 */
package app.ixletra.listeners;

import android.app.Dialog;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;

public class NewOrderDismissClickListener implements View.OnClickListener {
    private final NewOrderActivity orderActivity;
    private final Dialog dialog;

    public NewOrderDismissClickListener(NewOrderActivity orderActivity, Dialog dialog) {
        this.orderActivity = orderActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        NewOrderActivity.onDialogDismissed(orderActivity);
    }
}
