/*
 * Focus listener that hides the dialog's special-instructions error text when the watched field
 * gains or loses focus. hasFocus is not checked, so either change clears the error.
 */
package app.ui.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.EditAddressCustomDialog;

public class HideFourthPopupFocusListener implements View.OnFocusChangeListener {
    public final EditAddressCustomDialog dialog;

    public HideFourthPopupFocusListener(EditAddressCustomDialog editAddressCustomDialog) {
        dialog = editAddressCustomDialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(dialog.specialInstructionsErrorTextView.getVisibility()==View.VISIBLE){
            dialog.specialInstructionsErrorTextView.setVisibility(View.GONE);
        }
    }
}
