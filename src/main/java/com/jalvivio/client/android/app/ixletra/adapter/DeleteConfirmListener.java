/*
 * Reacts to the delete alert's buttons. YES takes the address at the stored row index in the
 * adapter's list and asks the hosting activity to delete it by id; YES and NO then both dismiss
 * the dialog.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.ODAddressCall;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class DeleteConfirmListener implements DialogClickListner {

    @NonNull
    public final DeleteClickListener deleteClickListener;

    public DeleteConfirmListener(@NonNull DeleteClickListener deleteClickListener) {

        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(int viewID, Dialog dialog, String button) {
        switch (viewID) {
            case R.id.confirm_yes_btn:
                ODDeliveryAddressItemAdapter adapter = deleteClickListener.adapter;
                ((ODAddressCall) adapter.activity).deleteCall(adapter.addresses.get(deleteClickListener.position).getId());
                break;
            case R.id.confirm_no_btn:
                break;
            // Any other view id returns early, so the dialog stays open.
            default:
                return;
        }
        dialog.dismiss();
    }
}
