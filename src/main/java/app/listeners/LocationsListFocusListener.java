/*
 * When the LocationsList search box gains focus, it shows the search overlay, disables the search
 * button and left-aligns the entered text; losing focus changes nothing.
 */
package app.listeners;

import android.view.Gravity;
import android.view.View;

import com.jalvivio.client.android.app.activity.LocationsList;

public class LocationsListFocusListener implements View.OnFocusChangeListener {

    public final LocationsList list;

    public LocationsListFocusListener(LocationsList list) {
        this.list = list;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.list.searchOverlay.setVisibility(View.VISIBLE);
            this.list.searchButton.setEnabled(false);
            this.list.searchEditText.setGravity(Gravity.LEFT);
        }
    }
}
