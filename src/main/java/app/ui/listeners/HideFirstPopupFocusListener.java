/*
 * Focus listener that hides the dialog's address error text when the watched field gains or loses
 * focus. hasFocus is not checked, so either change clears the error.
 */
package app.ui.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.EditAddressCustomDialog;

public class HideFirstPopupFocusListener implements View.OnFocusChangeListener {
    public final EditAddressCustomDialog dialog;

    public HideFirstPopupFocusListener(EditAddressCustomDialog editAddressCustomDialog) {
        dialog = editAddressCustomDialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(dialog.addressErrorTextView.getVisibility()==View.VISIBLE){
            dialog.addressErrorTextView.setVisibility(View.GONE);
        }

    }
}
