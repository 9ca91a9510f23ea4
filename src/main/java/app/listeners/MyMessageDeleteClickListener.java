/*
 * Asks for confirmation before deleting a message. A click shows a CustomDialogModal of type
 * ALERTDELETE with the delete_card_txt text. A yes answer runs the activity's DeleteMessageTask
 * when AppUtil.isConnected reports a connection; otherwise it shows the not_connected toast.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class MyMessageDeleteClickListener implements View.OnClickListener {

    private final MyMessageActivityDesign1 design;

    public MyMessageDeleteClickListener(final MyMessageActivityDesign1 design) {
        this.design = design;
    }

    @Override
    public void onClick(View v) {
        // The title argument is empty, and the button labels are the fixed strings "YES" and "NO".
        CustomDialogModal.newInstance(design,
                "",
                design.getResources().getString(R.string.delete_card_txt),
                "YES",
                "NO",
                CustomDialogModal.DialogType.ALERTDELETE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String text) {
                        if (id == R.id.confirm_yes_btn) {
                            if (AppUtil.isConnected(design)) {
                                design.new DeleteMessageTask().execute();
                            } else {
                                AppUtil.showToast(design, design.getResources().getString(R.string.not_connected), true);
                            }
                        } else if (id != R.id.confirm_no_btn) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
    }
}
