/*
 * Focus listener that hides the dialog's zip code error text when the watched field gains or loses
 * focus. hasFocus is not checked, so either change clears the error.
 */
package app.ui.listeners;

import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.EditAddressCustomDialog;

public class HideThirdPopupFocusListener implements View.OnFocusChangeListener {
    public final EditAddressCustomDialog dialog;

    public HideThirdPopupFocusListener(EditAddressCustomDialog editAddressCustomDialog) {
        dialog = editAddressCustomDialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(dialog.zipcodeErrorTextView.getVisibility()==View.VISIBLE){
            dialog.zipcodeErrorTextView.setVisibility(View.GONE);
        }
    }
}
