/*
 * Handles the reply to a notify-associate request and reports it as a
 * NOTIFY_MONITORING_SESSION_USER event. Success stores the returned tracking info and posts a
 * success event. Unlike the trip callbacks, it neither dispatches a session state event nor
 * informs the location watcher.
 */
package app.tracking;

import com.elvetro.sdk.CSEvent;
import com.elvetro.sdk.util.Logger;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;

import app.util.TextHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotifyAssociateCallback implements Callback<TrackingInfo> {

    public final MobileUserSession session;

    public NotifyAssociateCallback(MobileUserSession session) {
        this.session = session;
    }

    @Override
    public void success(TrackingInfo info, Response response) {
        session.updateTrackingInfo(info);
        session.mEventBus.sendNext(new Event<>(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.SUCCESS));
        Logger.log(String.format("%s: Successfully notified associate, TrackingInfo: %s", "CSUserSession", TextHelper.describe(info)));
    }

    @Override
    public void failure(RetrofitError error) {
        // Posted before the status check, so listeners get this failure event even for a 401. No
        // session state event is dispatched in either branch.
        session.mEventBus.sendNext(new Event<>(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE));
        if(error!=null &&
                error.getResponse()!=null &&
                error.getResponse().getStatus()==401) {
            session.handleValidateFailure(CSEvent.NOTIFY_ASSOCIATE);
        }
        Logger.log(String.format("%s: Unsuccessful in notifying associate due to %s", "CSUserSession", error));
        session.sendErrorEvent(error, Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE);
    }
}
