/*
 * Stores the spinner's selected state or province on the recharge activity by indexing the
 * stateProvince_array resource with the position. The spinner must list items in that array's
 * order for the right string to be picked.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeStateSelectedListener implements AdapterView.OnItemSelectedListener {
    public final RechargeActivity activity;

    public RechargeStateSelectedListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedState = activity.getResources().getStringArray(R.array.stateProvince_array)[position];

    }

    /**
     * When the selection is cleared, selectedState keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
        //EMPTY
    }

}
