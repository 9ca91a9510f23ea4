/*
 * Runnable that closes an AlertDialog, but only if it is still on screen when it runs.
 */
package app.ixletra.listeners;

import androidx.appcompat.app.AlertDialog;

import com.jalvivio.client.android.app.ixletra.activity.StoreInfoActivity;

public class DialogDismissRunnable implements Runnable {
    public final AlertDialog dialog;

    public DialogDismissRunnable(StoreInfoActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // If the dialog is already closed, for example by the user, running this does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
