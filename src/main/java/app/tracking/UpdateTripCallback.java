/*
 * Reports the outcome of a trip update for an ArrivalTrackingSession. Success or failure is posted
 * as an UPDATE_TRIP event on the session's own event bus, and then a message naming the site id,
 * the track token and the tracking info or error is passed to d_2.a.
 */
package app.tracking;

import app.util.TextHelper;

import com.elvetro.sdk.a.d_2;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateTripCallback implements Callback<TrackingInfo> {
    public final ArrivalTrackingSession session;
    public final String trackToken;

    /**
     * The token is used here only to appear in those messages; the update request itself is made
     * elsewhere.
     */
    public UpdateTripCallback(ArrivalTrackingSession session, String token) {
        this.session = session;
        this.trackToken = token;
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        session.mEventBus.sendNext( new Event<String>(Path.USER, Type.UPDATE_TRIP, Status.SUCCESS));
        d_2.a(String.format("%s: Trip updated successfully for siteId:%s trackTokens: %s, Tracking Info: %s",
            "CSMonitoringSession", session.getSiteId(), trackToken, TextHelper.describe(trackingInfo)));
    }

    @Override
    public void failure(RetrofitError error) {
        session.mEventBus.sendNext( new Event<String>(Path.USER, Type.UPDATE_TRIP, Status.FAILURE));
        d_2.a(String.format("%s: Error in updating Trip for siteId: %s, trackToken: %s due to %s",
            "CSMonitoringSession", session.getSiteId(), trackToken, error));
    }
}
