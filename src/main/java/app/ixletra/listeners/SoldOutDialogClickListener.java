/*
 * Handles the sold-out alert's button: a press on okButton dismisses the dialog, and any other
 * view id leaves it open.
 */
package app.ixletra.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.MenuItemsActivity;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class SoldOutDialogClickListener implements DialogClickListner {

    public SoldOutDialogClickListener(MenuItemsActivity activity) {
    }

    @Override
    public void onClick(int viewId, Dialog dialog, String text) {
        if (viewId == R.id.okButton) {
            dialog.dismiss();
        }
    }

}
