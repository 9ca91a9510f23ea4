/*
 * Handles the reply to a start-trip request for one site and track token, both of which appear in
 * the log lines. Success stores the returned tracking info, forwards it to the location watcher,
 * posts a START_TRIP success event and logs, and only then dispatches StartTripSuccess. Failure
 * routes a 401 to validation-failure handling and anything else to StartTripFailure, then logs and
 * sends an error event.
 */
package app.tracking;

import com.elvetro.sdk.CSEvent;
import com.elvetro.sdk.CSSessionStateEvent;
import com.elvetro.sdk.util.Logger;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;

import app.util.TextHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StartTripCallback implements Callback<TrackingInfo> {

    public final MobileUserSession session;
    public final String siteId;
    public final String trackToken;

    public StartTripCallback(MobileUserSession session, String siteId, String trackToken) {
        this.session = session;
        this.siteId = siteId;
        this.trackToken = trackToken;
    }

    @Override
    public void success(TrackingInfo info, Response response) {
        session.updateTrackingInfo(info);
        LocationWatcher.getInstance().onTrackingInfoFetched(info);
        session.mEventBus.sendNext(new Event<>(Path.USER, Type.START_TRIP, Status.SUCCESS));

        String trackingLog = String.format("%s: Start Tracking Successful for siteId:%s "+
                "trackTokens: %s, Tracking Info: %s", "CSUserSession", siteId,
                trackToken, TextHelper.describe(info));
        Logger.log(trackingLog);
        // Dispatched last, after the tracking info is stored and the success event posted; the
        // cancel and complete callbacks dispatch their success state first instead.
        session.dispatchSessionStateEvent(CSSessionStateEvent.StartTripSuccess);
    }

    @Override
    public void failure(RetrofitError error) {
        if(error!=null &&
                error.getResponse()!=null &&
                error.getResponse().getStatus()==401) {
            session.handleValidateFailure(CSEvent.START_TRIP);
        } else {
            session.dispatchSessionStateEvent(CSSessionStateEvent.StartTripFailure);
        }
        String trackingLog = String.format("%s: Failure in start tracking for siteId: %s, trackToken: %s due to %s",
                "CSUserSession", siteId, trackToken, error);
        Logger.log(trackingLog);
        session.sendErrorEvent(error, Path.USER, Type.START_TRIP, Status.FAILURE);
    }
}
