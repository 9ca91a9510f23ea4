/*
 * Handles the server's reply to a location upload. A success is accepted only when a local
 * tracking identifier exists and the reply omits an identifier or carries the same one. In that
 * case the tracking info goes to the user session, the newest entry of LocationService.e().e is
 * passed through p.a with the send-location type and prefixed with a __VISUAL marker for d_2.a,
 * and locationService.c() is called. A reply for another identifier only produces a message. On
 * failure a 401 first runs the session's validate-failure handling.
 */
package app.tracking;

import app.util.TextHelper;

import com.elvetro.sdk.CSEvent;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.LocationReport;
import com.elvetro.sdk.LocationService;
import com.elvetro.sdk.LogEventType;
import com.elvetro.sdk.a.d_2;
import com.elvetro.sdk.p;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Event handler for the send location callbacks
 */
public class SendLocationCallback implements Callback<TrackingInfo> {
    /**
     * Service for this callback
     */
    public final LocationService locationService;

    public SendLocationCallback(LocationService locationService) {
        this.locationService = locationService;
    }

    @Override
    public void failure(final RetrofitError error) {
        if (error != null && error.getResponse() != null && error.getResponse().getStatus() == 401) {
            CSUserSession.mobileSessionInstance.handleValidateFailure(CSEvent.SEND_LOCATION);
        }

        d_2.a(String.format("%s: Unsuccessful in sending location to the server due to %s", "LocationService", error.getMessage()));
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        String localTid = CSUserSession.getInstance() == null ? null : CSUserSession.getInstance().getTrackingIdentifier();
        String remoteTid = trackingInfo == null || trackingInfo.trackingIdentifier == null ? null : trackingInfo.trackingIdentifier;

        // Worked cases: local "A" with remote null or "A" proceeds; local "A" with remote "B"
        // stops; with no local id, for example when there is no session instance, it always stops.
        boolean remoteResponseTrackingIdMatchesLocalTrackingId = localTid != null && (remoteTid == null || localTid.equals(remoteTid));

        if (remoteResponseTrackingIdMatchesLocalTrackingId) {
            d_2.a(String.format("%s: Successfully sent location to the server, TrackingInfo: %s. Copying new location report to previous report", "LocationService", TextHelper.describe(trackingInfo)));

            // hand the tracking info to the user session
            CSUserSession.mobileSessionInstance.updateTrackingInfo(trackingInfo);

            // The list is read at size() - 1, so it must hold at least one entry when a matching
            // reply arrives.
            LocationReport.Location lastLocation = LocationService.e().e.get(LocationService.e().e.size() - 1);
            d_2.a(TextHelper.builder("\n__VISUAL:")
                .append(
                    p.a(lastLocation, LogEventType.VLTypeSendLocation.type, 0.0F, null)
                ).toString());

            locationService.c();
        } else {
            d_2.a(String.format("%s: Successfully sent location to the server but response has a different tid: %s..hence returning.",
                "LocationService", TextHelper.describe(trackingInfo)));
        }
    }
}
