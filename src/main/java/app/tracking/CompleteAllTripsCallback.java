/*
 * Handles the server reply to a complete-all-trips request. On success it dispatches
 * CompleteTripSuccess before storing the returned tracking info, then hands that info to the
 * location watcher and posts a COMPLETE_ALL_TRIPS success event. On failure, a 401 status goes to
 * validation-failure handling and other errors dispatch CompleteTripFailure. The log line and
 * error event follow in either case.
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

public class CompleteAllTripsCallback implements Callback<TrackingInfo> {

    public final MobileUserSession session;

    public CompleteAllTripsCallback(MobileUserSession session) {
        this.session = session;
    }

    @Override
    public void success(TrackingInfo info, Response response) {
        session.dispatchSessionStateEvent(CSSessionStateEvent.CompleteTripSuccess);
        session.updateTrackingInfo(info);
        LocationWatcher.getInstance().onTrackingInfoFetched(info);
        session.mEventBus.sendNext(new Event<>(Path.USER, Type.COMPLETE_ALL_TRIPS, Status.SUCCESS));

        String trackingLog = String.format("%s: Stop TrackAll Successful, Tracking Info: %s", "CSUserSession", TextHelper.describe(info));
        Logger.log(trackingLog);
    }

    @Override
    public void failure(RetrofitError error) {
        // Example: a reply with status 500 fails the third test and falls to CompleteTripFailure;
        // only a status of exactly 401 takes the first branch.
        if(error!=null &&
                error.getResponse()!=null &&
                error.getResponse().getStatus()==401) {
            session.handleValidateFailure(CSEvent.COMPLETE_ALL_TRIPS);
        } else {
            session.dispatchSessionStateEvent(CSSessionStateEvent.CompleteTripFailure);
        }
        String trackingLog = String.format("%s: Stop TrackAll Unsuccessful due to %s", "CSUserSession", error);
        Logger.log(trackingLog);
        session.sendErrorEvent(error, Path.USER, Type.COMPLETE_ALL_TRIPS, Status.FAILURE);
    }
}
