/*
 * Handles the reply to a complete-trip request for one site, reported as COMPLETE_TRIP events.
 * Success dispatches CompleteTripSuccess, stores the returned tracking info, forwards it to the
 * location watcher, posts the success event and logs with the site id. Failure passes a 401 to
 * validation-failure handling and dispatches CompleteTripFailure otherwise, then logs and sends an
 * error event.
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

public class UserSessionCompleteTripCallback implements Callback<TrackingInfo> {

    public final MobileUserSession session;
    public final String siteId;

    public UserSessionCompleteTripCallback(MobileUserSession session, String siteId) {
        this.session = session;
        this.siteId = siteId;
    }

    @Override
    public void success(TrackingInfo info, Response response) {
        session.dispatchSessionStateEvent(CSSessionStateEvent.CompleteTripSuccess);
        session.updateTrackingInfo(info);

        LocationWatcher.getInstance().onTrackingInfoFetched(info);
        session.mEventBus.sendNext(new Event<>(Path.USER, Type.COMPLETE_TRIP, Status.SUCCESS));

        // Placeholders follow the tag for siteId and for the described tracking info.
        String trackingLog = String.format("%s: Stop Tracking Successful for siteId: %s "+
                "Tracking Info: %s", "CSUserSession", siteId, TextHelper.describe(info));
        Logger.log(trackingLog);
    }

    @Override
    public void failure(RetrofitError error) {
        // The checks run left to right and stop at the first false one, so getStatus is never
        // called on a null error or a missing response; both of those cases end in
        // CompleteTripFailure.
        if(error!=null &&
                error.getResponse()!=null &&
                error.getResponse().getStatus()==401) {
            session.handleValidateFailure(CSEvent.COMPLETE_TRIP);
        } else {
            session.dispatchSessionStateEvent(CSSessionStateEvent.CompleteTripFailure);
        }
        String trackingLog = String.format("%s: Stop Tracking Unsuccessful for siteId : %s due to %s", "CSUserSession", siteId, error);
        Logger.log(trackingLog);
        session.sendErrorEvent(error, Path.USER, Type.COMPLETE_TRIP, Status.FAILURE);
    }
}
