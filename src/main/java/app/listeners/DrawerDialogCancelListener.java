/*
 * Closes the clicked dialog whichever of its buttons was pressed; the listener keeps no state and
 * has no other effect.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalvivio.client.android.app.activity.DrawerActivity;

public class DrawerDialogCancelListener implements DialogInterface.OnClickListener {

    public DrawerDialogCancelListener(final DrawerActivity frgActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
