/*
 * Handles the reply to unregistering a tracking identifier. Success logs, stores the returned
 * tracking info and forwards it to the location watcher. It then sends UNSET_TID with the
 * session's current identifier, dispatches UnregisterSuccess, clears the session and finally posts
 * the success event. Failure routes a 401 to validation-failure handling and anything else to
 * UnregisterFailure, then logs and sends an error event.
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

public class UnregisterTrackingCallback implements Callback<TrackingInfo> {

    public final MobileUserSession session;
    public final String trackingIdentifier;

    public UnregisterTrackingCallback(MobileUserSession session, String trackingIdentifier) {
        this.session = session;
        this.trackingIdentifier = trackingIdentifier;
    }

    @Override
    public void success(TrackingInfo info, Response response) {
        String trackingLog = String.format("%s: Unregister trackingIdentifier: %s "+
                "successful, TrackingInfo: %s", "CSUserSession", trackingIdentifier,
                TextHelper.describe(info));
        Logger.log(trackingLog);
        session.updateTrackingInfo(info);
        LocationWatcher.getInstance().onTrackingInfoFetched(info);
        // The identifier is read from the session here, after the returned info is stored and
        // before clearSession runs; the trackingIdentifier passed to the constructor goes into the
        // log text instead.
        session.sendEvent(CSEvent.UNSET_TID, session.getTrackingIdentifier(), null, null, null);
        session.dispatchSessionStateEvent(CSSessionStateEvent.UnregisterSuccess);
        // Cleared before the success event goes out, so that event is the last step of a completed
        // unregister.
        session.clearSession();
        session.mEventBus.sendNext(new Event<>(Path.USER, Type.UNREGISTER_TRACKING_ID, Status.SUCCESS));
    }

    @Override
    public void failure(RetrofitError error) {
        if(error!=null &&
                error.getResponse()!=null &&  error.getResponse().getStatus()==401) {
            session.handleValidateFailure(CSEvent.UNREGISTER_TRACKING_ID);
        } else {
            session.dispatchSessionStateEvent(CSSessionStateEvent.UnregisterFailure);
        }
        String tidLog = String.format("%s: Unregister trackingIdentifier: %s " +
                "unsuccessful due to ", "CSUserSession", trackingIdentifier, error);
        Logger.log(tidLog);
        session.sendErrorEvent(error, Path.USER, Type.UNREGISTER_TRACKING_ID, Status.FAILURE);
    }
}
