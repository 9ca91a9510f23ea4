/*
 * Asks the user to confirm a delete on the recharge screen and runs the activity's DeleteTask when
 * they answer YES. The is_Signin_refresh_enabled flag picks the dialog style: either the app's
 * CustomDialogModal in confirmation mode or a plain AlertDialog with YES and NO buttons. Both
 * styles show the same title and message resources.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class DeleteConfirmClickListener implements View.OnClickListener {
    private final RechargeActivity activity;

    public DeleteConfirmClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A boolean resource fixes which branch runs in each build; user input never changes it.
        if (activity.getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
            CustomDialogModal.newInstance(
                    activity,
                    activity.getString(R.string.delete_confirm_title),
                    activity.getString(R.string.delete_confirm_label),
                    "YES",
                    "NO",
                    CustomDialogModal.DialogType.ALERTCONFIRMATION,
                    new DialogClickListner() {
                        @Override
                        public void onClick(final int id, Dialog dialog, String status) {
                            // Any button other than confirm_yes_btn only closes the dialog and
                            // starts nothing.
                            if (id == R.id.confirm_yes_btn) {
                                activity.new DeleteTask(null)
                                        .execute(new Void[0]);
                            }
                            // Dismissal runs for both answers, after DeleteTask has started on
                            // YES.
                            dialog.dismiss();
                        }
                    });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            builder.setTitle(R.string.delete_confirm_title);
            builder.setMessage(R.string.delete_confirm_label);
            // The AlertDialog closes itself after a button press, so the YES handler needs no
            // explicit dismiss.
            builder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            activity.new DeleteTask(null)
                                    .execute(new Void[0]);
                        }
                    });
            builder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // NO cancels the dialog without starting any task.
                            dialog.cancel();
                        }
                    });
            builder.show();
        }
    }
}
