/*
 * Handles a tap on a row's delete icon by opening a YES/NO delete dialog, keeping the adapter,
 * host activity and bind-time position so the DeleteConfirmListener it passes to the dialog can
 * act on that row.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.CustomDialogModal;

public class DeleteCardClickListener implements View.OnClickListener {
    public final CustomSwitch customSwitch;
    public final Activity activity;
    public final int position;

    public DeleteCardClickListener(CustomSwitch customSwitch, Activity activity, final int position) {
        this.customSwitch = customSwitch;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CustomDialogModal.newInstance(activity, "", customSwitch.context.getResources().getString(R.string.delete_card_txt
        ), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DeleteConfirmListener(this));
    }
}
