/*
 * Click listener that closes the Dialog it was given; the NewOrderActivity passed to the
 * constructor is not kept.
 */
package app.ixletra.listeners;

import android.app.Dialog;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;

public class NewOrderDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public NewOrderDismissListener(NewOrderActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
