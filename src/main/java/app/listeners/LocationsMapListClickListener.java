/*
 * Switches from the locations map to the locations list on click. The reorder-to-front flag brings
 * an existing list activity forward instead of stacking a new copy.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.activity.LocationsMap;

public class LocationsMapListClickListener implements View.OnClickListener {
    private final LocationsMap locationsMap;

    public LocationsMapListClickListener(LocationsMap locationsMap) {
        this.locationsMap = locationsMap;
    }

    @Override
    public void onClick(View view) {
        this.locationsMap.startActivity(new Intent(this.locationsMap, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
