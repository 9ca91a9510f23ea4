/*
 * Google API client connection callbacks for the edit-account screen: once connected, it asks the
 * activity to start location updates, and on suspension it reconnects the same client.
 */
package app.listeners;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;

public class EditAccountConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    public final EditAccountActivityDesign1 activity;

    public EditAccountConnectionCallbacks(EditAccountActivityDesign1 activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates are requested here, after the client reports it is connected, since fused
        // location requests need a connected client.
        EditAccountActivityDesign1.requestLocationUpdates(activity);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnecting leads to onConnected again, which requests updates anew.
        activity.googleApiClient.connect();
    }
}
