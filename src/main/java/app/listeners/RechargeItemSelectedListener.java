/*
 * Maps the picked spinner row to a one-based quantity on the recharge screen, and keeps the last
 * value when nothing is selected.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final RechargeActivity activity;

    public RechargeItemSelectedListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position is zero-based, so the first row gives quantity 1 and the fourth gives 4.
        activity.selectedQuantity = position + 1;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
