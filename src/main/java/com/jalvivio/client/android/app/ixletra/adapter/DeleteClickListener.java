/*
 * Handles a tap on an address row's delete icon. With a network it opens a YES/NO delete alert
 * whose buttons are handled by a DeleteConfirmListener holding this listener; without one it shows
 * a short no-internet toast.
 */
package com.jalvivio.client.android.app.ixletra.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.CustomDialogModal;

public class DeleteClickListener implements View.OnClickListener {

    @NonNull
    public final ODDeliveryAddressItemAdapter adapter;
    /**
     * Row index captured when the row is bound; DeleteConfirmListener reads it later to pick the
     * address from adapter.addresses.
     */
    public final int position;

    public DeleteClickListener(@NonNull ODDeliveryAddressItemAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (Utils.isNetworkAvailable(adapter.context)) {
            CustomDialogModal.newInstance(adapter.activity, "",
                    adapter.context.getResources().getString(R.string.op_delete_address_txt),
                    "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DeleteConfirmListener(this));
        } else {
            Toast.makeText(adapter.context.getApplicationContext(), adapter.context.getString(
                    R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }
}
