/*
 * Dismisses a place-order dialog when its OK button is clicked; clicks on any other id leave it
 * open, and the constructor keeps nothing from the activity.
 */
package app.ixletra.listeners;

import android.app.Dialog;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.PlaceOrderActivity;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class PlaceOrderDialogClickListener implements DialogClickListner {

	@Override
	public void onClick(int id, Dialog dlg, String type) {
		if(id == R.id.okButton){
			dlg.dismiss();
		}		
	}

    public PlaceOrderDialogClickListener(PlaceOrderActivity activity) {
    }
}
