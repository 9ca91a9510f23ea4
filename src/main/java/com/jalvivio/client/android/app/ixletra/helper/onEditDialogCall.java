package com.jalvivio.client.android.app.ixletra.helper;

import android.app.Dialog;

import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;

/** Button callback of the edit address dialog: the button id, the dialog and the edited address. */
public interface onEditDialogCall {

    void onClick(int id, Dialog dialog, String addressId, ODAddress address);
}
