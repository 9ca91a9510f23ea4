/*
 * Closes the open-check dialog when its OK button is clicked. Other ids are ignored, and the
 * activity passed to the constructor is not kept.
 */
package app.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.PBMOpenCheckActivity;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class PbmDialogDismissListener implements DialogClickListner {


    public PbmDialogDismissListener (PBMOpenCheckActivity activity) {
    }

    @Override
    public void onClick(int id, Dialog dialog, String text) {
        if (id == R.id.okButton) {
            dialog.dismiss();
        }
    }
}
