/*
 * Opens the map view of locations from the locations list screen. FLAG_ACTIVITY_REORDER_TO_FRONT
 * brings an already-running LocationsMap forward instead of starting another copy on the back
 * stack.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.activity.LocationsMap;

public class LocationsMapClickListener implements View.OnClickListener {
    public final LocationsList list;

    public LocationsMapClickListener(LocationsList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.startActivity(new Intent(list, LocationsMap.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
