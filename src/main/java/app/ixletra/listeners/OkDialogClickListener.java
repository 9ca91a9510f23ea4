/*
 * Closes a dialog only when the clicked id is its OK button; clicks with any other id are ignored
 * and leave the dialog open.
 */
package app.ixletra.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.ODOrderTypeActivity;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class OkDialogClickListener implements DialogClickListner {
    public OkDialogClickListener(ODOrderTypeActivity activity) {
    }

    @Override
    public void onClick(int clickedId, Dialog dialog, String data) {
        if (clickedId == R.id.okButton) {
            dialog.dismiss();
        }
    }
}
