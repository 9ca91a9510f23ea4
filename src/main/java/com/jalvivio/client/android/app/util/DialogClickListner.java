package com.jalvivio.client.android.app.util;

import android.app.Dialog;

/**
 * Button callback of the app's custom dialogs (CustomDialogModal): the id of the pressed button,
 * the dialog itself (to dismiss it) and the button's label, or null for the single ok button.
 */
public interface DialogClickListner {

    void onClick(int id, Dialog dialog, String text);
}
