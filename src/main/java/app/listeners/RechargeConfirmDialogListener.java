/*
 * Handles the recharge confirmation dialog. Yes dismisses it and runs a new RechargeTask, an inner
 * class created through design.new, with a null argument; no only dismisses.
 */
package app.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivityDesign1;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class RechargeConfirmDialogListener implements DialogClickListner {

    public final RechargeActivityDesign1 design;

    public RechargeConfirmDialogListener(RechargeActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onClick(int res, Dialog dialog, String message) {
        // For any other res value, neither branch runs and the dialog stays open.
        if (res == R.id.confirm_yes_btn) {
            dialog.dismiss();
            design.new RechargeTask(null).execute();
        } else if (res == R.id.confirm_no_btn) {
            dialog.dismiss();
        }
    }
}
