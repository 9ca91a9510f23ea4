/*
 * Opens the locations screen named by the stored "locations_tab" preference and brings any
 * existing instance to the front. "2" selects LocationsMap, "3" LocationsDetails, and any other
 * value, including an absent one, LocationsList.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.LocationsDetails;
import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.activity.LocationsMap;
import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.util.AppUtil;

public class OloSSOLocationsClickListener implements View.OnClickListener {

    public final OloSSO sso;

    public OloSSOLocationsClickListener(OloSSO sso) {
        this.sso = sso;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String tab = AppUtil.getStringToPrefs(sso, "locations_tab");
        // equals is called on the literal, so a null preference value falls through to
        // LocationsList without a NullPointerException.
        if ("2".equals(tab)) {
            intent = new Intent(sso, LocationsMap.class);
        } else if ("3".equals(tab)) {
            intent = new Intent(sso, LocationsDetails.class);
        } else {
            intent = new Intent(sso, LocationsList.class);
        }
        // bring an existing instance to the front
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        sso.startActivity(intent);
    }
}
