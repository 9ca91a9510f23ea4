package app.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivityDesign1;
import com.jalvivio.client.android.app.util.DialogClickListner;

/**
 * Handler for the recharge dialog that only reacts to the OK button; the activity and barcodeUrl
 * are ignored.
 */
public class RechargeDialogClickListener implements DialogClickListner {

    /**
     * Instantiates a new recharge dialog click listener.
     *
     * @param rechargeDesign1Activity
     *            the recharge design 1 activity
     */
    public RechargeDialogClickListener(RechargeActivityDesign1 rechargeDesign1Activity) {

    }

    @Override
    public void onClick(int viewid, Dialog dialog, String barcodeUrl) {
        // Clicks on any other view id leave the dialog open.
        if (viewid == R.id.okButton) dialog.dismiss();
    }

}
