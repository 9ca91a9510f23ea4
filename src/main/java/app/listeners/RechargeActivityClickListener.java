/*
 * Submit handler for the recharge screen. A missing or empty zip code shows an error: a custom
 * alert when the sign-in refresh flag is on, otherwise a plain AlertDialog. A present zip code
 * leads to a required-field check and then to starting a RechargeTask. The activity's rechargeTask
 * field keeps repeated taps from starting a second task.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class RechargeActivityClickListener implements View.OnClickListener {

    public final RechargeActivity activity;

    public RechargeActivityClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A missing or empty zip code is treated as invalid.
        if (activity.zipCode == null || activity.zipCode.isEmpty()) {
            // This resource flag picks the dialog style; both variants close only themselves on
            // OK.
            if (activity.getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                CustomDialogModal.newInstance(activity, "Error:Invalid zipcode or unrecognized postal code", "OK",
                        CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                            @Override
                            public void onClick(int buttonId, Dialog dialog, String dialogType) {
                                if (buttonId == R.id.okButton) {
                                    dialog.dismiss();
                                }
                            }
                        });
            } else {
                // The plain dialog's title comes from the select-amount label string, and it has
                // no message body.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(this.activity.getResources().getString(R.string.select_amount_dialog_label));
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }

        }

        // This test is the exact opposite of the first, so each tap takes only one of the two
        // paths.
        if (activity.zipCode != null && !activity.zipCode.isEmpty()) {

            /* Check that the required fields are filled in. */
            if (!activity.hasRequiredFields()) {
                AppUtil.showToast(activity, activity.getResources().getString(R.string.recharge_missing_field_error),
                        true);
                // Returning here starts no task and leaves rechargeTask unchanged.
                return;
            }

            // A non-null field means a task was already created, so extra taps do nothing until
            // the field is set back to null.
            if (activity.rechargeTask == null) {
                activity.rechargeTask = activity.new RechargeTask();
                activity.rechargeTask.execute();
            }
        }
    }
}
