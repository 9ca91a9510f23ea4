/*
 * Opens the locations screen that matches the saved "locations_tab" preference when the tab is
 * tapped on a QRScreen. It first clears the "dash_index" preference. It then picks the map,
 * details or list activity and starts it with reorder-to-front, so a running instance is brought
 * forward rather than stacked again.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.activity.LocationsDetails;
import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.activity.LocationsMap;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.util.AppUtil;

public class LocationsTabClickListener implements View.OnClickListener {
    private final QRScreen screen;

    public LocationsTabClickListener(QRScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        AppUtil.saveStringToPrefs(screen, "dash_index", null);
        String menu_index = AppUtil.getStringToPrefs(screen, "locations_tab");

        Intent intent;
        // "2" selects the map and "3" the details; any other value, including null when the
        // preference is unset, falls through to the list.
        if ("2".equals(menu_index)) {
            intent = new Intent(screen,
                    LocationsMap.class);
        } else if ("3".equals(menu_index)) {
            intent = new Intent(screen,
                    LocationsDetails.class);
        }else{
            intent = new Intent(screen,
                    LocationsList.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        screen.startActivity(intent);
    }
}
