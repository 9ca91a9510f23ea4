/*
 * Touch listener that hides the dialog's special-instructions error text on any touch event. It
 * returns false, so the touched view still gets the touch and can take focus as usual.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.helper.EditAddressCustomDialog;

public class HideFourthPopupTouchListener implements View.OnTouchListener {
    public final EditAddressCustomDialog dialog;

    public HideFourthPopupTouchListener(EditAddressCustomDialog editAddressCustomDialog) {
        dialog = editAddressCustomDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(dialog.specialInstructionsErrorTextView.getVisibility()==View.VISIBLE){
            dialog.specialInstructionsErrorTextView.setVisibility(View.GONE);
        }
        return false;
    }
}
