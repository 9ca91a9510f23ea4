/*
 * Resets the locations list screen when its clear button is pressed. It empties and unfocuses the
 * postal code field, hides the keyboard, hint and empty-result views, saves the postal code and
 * empties the loaded locations. It then reloads: a nearby search when GPS is enabled and
 * fine-location permission is not denied, otherwise a message plus LoadLocationsTask.
 */
package app.listeners;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.util.AppUtil;

public class LocationsClearClickListener implements View.OnClickListener {
    public final LocationsList list;

    public LocationsClearClickListener(LocationsList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        final int sdk = Build.VERSION.SDK_INT;
        list.postalCodeField.setGravity(Gravity.CENTER);


            list.postalCodeField.setText("");
            list.postalCodeField.clearFocus();
            list.clearButton.setVisibility(View.GONE);
            list.refreshLayout.setEnabled(true);
            InputMethodManager inputMethodManager = (InputMethodManager) list.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(list.postalCodeField.getWindowToken(), 0);
            list.hintView.setVisibility(View.GONE);
            list.emptyResultView.setVisibility(View.GONE);
            // This is read after setText(""), so an empty string is saved under postal_Code and
            // replaces any earlier search term.
            final String postalCodeValue = list.postalCodeField.getText().toString().trim();

            AppUtil.saveStringToPrefs(list, "postal_Code", postalCodeValue);
            // The last known device location is preferred, with list.defaultLocation as the
            // fallback when none is available.
            Location bestLocation = AppUtil.getMyLastLocation(list);
            if (bestLocation == null) {
                bestLocation = list.defaultLocation;
            }
            // Calling notifyDataSetChanged right after clear() makes the list show empty before
            // the new task fills it.
            list.locations.clear();
            list.mAdapter.notifyDataSetChanged();
            // checkSelfPermission returns only PERMISSION_GRANTED or PERMISSION_DENIED, so !=
            // PERMISSION_DENIED means the permission is granted.
            if (list.isGPSEnabled && ContextCompat.checkSelfPermission(list,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                list.new NearbyLocationsTask(bestLocation).execute();
            } else {
                list.messageView.setVisibility(View.VISIBLE);
                list.new LoadLocationsTask(null).execute();
            }
        }
    }
