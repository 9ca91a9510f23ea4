/*
 * Stores the spinner's selected country on the recharge activity by indexing the country_array
 * string resource with the selected position. The spinner's item order must therefore match that
 * array, or a wrong or out-of-range entry results.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.RechargeActivity;

public class RechargeCountrySelectedListener implements AdapterView.OnItemSelectedListener{
    public final RechargeActivity activity;

    public RechargeCountrySelectedListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedCountry = activity.getResources().getStringArray(R.array.country_array)[position];

    }

    /**
     * When the selection is cleared, selectedCountry keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
        // EMPTY
    }
}
