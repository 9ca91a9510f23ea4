/*
 * Handles the reply to a cancel-trip request, reported as CANCEL_TRIP events. Success dispatches
 * CancelTripSuccess, stores the returned tracking info, passes it to the location watcher, posts
 * the success event and logs. Failure sends a 401 to validation-failure handling. It dispatches
 * CancelTripFailure for any other error, including a null error or one with no HTTP response.
 * Logging and the error event follow either way.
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

public class UserSessionCancelTripCallback implements Callback<TrackingInfo> {

    public final MobileUserSession session;

    public UserSessionCancelTripCallback(MobileUserSession session) {
        this.session = session;
    }

    @Override
    public void success(TrackingInfo info, Response response) {
        // The state event goes out before the session holds the new tracking info.
        session.dispatchSessionStateEvent(CSSessionStateEvent.CancelTripSuccess);
        session.updateTrackingInfo(info);
        LocationWatcher.getInstance().onTrackingInfoFetched(info);
        session.mEventBus.sendNext(new Event<>(Path.USER, Type.CANCEL_TRIP, Status.SUCCESS));

        String trackingLog = String.format("%s: Cancel Tracking Successful, Tracking Info: %s", "CSUserSession", TextHelper.describe(info));
        Logger.log(trackingLog);
    }

    @Override
    public void failure(RetrofitError error) {
        if(error!=null &&
                error.getResponse()!=null &&
                error.getResponse().getStatus()==401) {
            session.handleValidateFailure(CSEvent.CANCEL_TRIP);
        } else {
            session.dispatchSessionStateEvent(CSSessionStateEvent.CancelTripFailure);
        }
        String trackingLog = String.format("%s: Failure in cancel Tracking due to %s", "CSUserSession", error);
        Logger.log(trackingLog);
        session.sendErrorEvent(error, Path.USER, Type.CANCEL_TRIP, Status.FAILURE);
    }
}
