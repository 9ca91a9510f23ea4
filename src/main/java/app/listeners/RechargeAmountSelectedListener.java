/*
 * Keeps the recharge screen's selectedAmount in step with a spinner by storing the toString text
 * of the item at the picked position; clearing the selection leaves the last value in place.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeAmountSelectedListener implements AdapterView.OnItemSelectedListener {

    public final RechargeActivity activity;

    public RechargeAmountSelectedListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        activity.selectedAmount = item;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
