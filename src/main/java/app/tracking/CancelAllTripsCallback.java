/*
 * Handles the server reply to a cancel-all-trips request. On success it dispatches
 * CancelTripSuccess, stores the returned tracking info in the session, passes that info to the
 * location watcher, posts a success event and logs. On failure, a 401 goes to the session's
 * validation-failure handling, and any other error dispatches CancelTripFailure. Both failure
 * branches then log and send an error event.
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

public class CancelAllTripsCallback implements Callback<TrackingInfo> {

    public final MobileUserSession session;

    public CancelAllTripsCallback(MobileUserSession session) {
        this.session = session;
    }

    @Override
    public void success(TrackingInfo info, Response response) {
        session.dispatchSessionStateEvent(CSSessionStateEvent.CancelTripSuccess);
        session.updateTrackingInfo(info);
        LocationWatcher.getInstance().onTrackingInfoFetched(info);
        session.mEventBus.sendNext(new Event<>(Path.USER, Type.CANCEL_ALL_TRIPS, Status.SUCCESS));

        String trackingLog = String.format("%s: Cancel All Trips Successful, Tracking Info: %s", "CSUserSession", TextHelper.describe(info));
        Logger.log(trackingLog);
    }

    @Override
    public void failure(RetrofitError error) {
        // A null response means no HTTP reply arrived, as with a network error, so it counts as a
        // plain failure rather than a 401.
        if(error!=null &&
                error.getResponse()!=null &&
                error.getResponse().getStatus()==401) {
            session.handleValidateFailure(CSEvent.CANCEL_ALL_TRIP);
        } else {
            session.dispatchSessionStateEvent(CSSessionStateEvent.CancelTripFailure);
        }
        String trackingLog = String.format("%s: Failure in cancelAllTrips due to %s", "CSUserSession", error);
        Logger.log(trackingLog);
        session.sendErrorEvent(error, Path.USER, Type.CANCEL_ALL_TRIPS, Status.FAILURE);
    }
}
