/*
 * Handles the reply to a tracked stores fetch. On success the tracking info goes first to the user
 * session, then to the LocationWatcher singleton, and then a summary is passed to d_2.a. On
 * failure a 401 first runs the session's validate-failure handling, and then the error is passed
 * to d_2.a.
 */
package app.tracking;

import app.util.TextHelper;

import com.elvetro.sdk.CSEvent;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.LocationService;
import com.elvetro.sdk.a.d_2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchStoresCallback implements Callback<TrackingInfo> {

    public FetchStoresCallback(LocationService locationService) {
    }

    @Override
    public void failure(RetrofitError error) {
        // Each check guards the next: a network error carries no response, so the status is read
        // only when a response exists.
        if (error != null && error.getResponse() != null && error.getResponse().getStatus() == 401) {
            CSUserSession.mobileSessionInstance.handleValidateFailure(CSEvent.FETCH_TRACKED_STORES);
        }
        d_2.a(String.format("%s: Unsuccessful in fetching stores due to %s", "LocationService", error));
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        // hand the tracking info to the user session
        CSUserSession.mobileSessionInstance.updateTrackingInfo(trackingInfo);

        // sending tracking info to location watcher
        LocationWatcher.getInstance().onTrackingInfoFetched(trackingInfo);

        d_2.a(String.format("%s: Fetch Tracked Stores Successfully, TrackingInfo: %s", "LocationService", TextHelper.describe(trackingInfo)));
    }
}
