/*
 * Closes a dialog when its OK button is pressed; a click reported with any other id leaves the
 * dialog open.
 */
package app.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMOpenCheckActivity;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class DialogOkListener implements DialogClickListner {

    public DialogOkListener(PBMOpenCheckActivity pbmOpenCheckActivity) {
    }

    public void onClick(int which, Dialog dialog, String text) {
        // which is compared against the OK button's view id, so only that control dismisses the
        // dialog.
        if (which == R.id.okButton) {
            dialog.dismiss();
        }
    }
}
