/*
 * Turns the ad service's answer to a cancel-trip request into a
 * CANCEL_TRIP_FOR_TRACKING_IDENTIFIER event. Success goes to the owning session's event bus.
 * Failure goes to the static shared session's bus, with an error code mapped from the Retrofit
 * error when the mapping works.
 */
package app.tracking;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.CSMonitoringSession;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.util.ActivityTypeMapper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CancelTripCallback implements Callback<TrackingInfo> {
    public final ArrivalTrackingSession owner;

    @Override
    public void success(TrackingInfo info, Response response) {
        this.owner.mEventBus.sendNext(new Event(Path.USER, Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER, Status.SUCCESS));
    }

    @Override
    public void failure(RetrofitError error) {
        Event event = new Event(Path.USER, Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE);
        // If mapping the error throws, the plain failure event built above, with no error code, is
        // sent instead.
        try {
            CSErrorCode errorCode = ActivityTypeMapper.toErrorCode(error);
            event = new Event(Path.USER, Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, errorCode);
            CSMonitoringSession.siteOpsSessionInstance.getEventBus().sendNext(event);
        } catch (Exception e) {
            CSMonitoringSession.siteOpsSessionInstance.getEventBus().sendNext(event);
        }
    }

    public CancelTripCallback(ArrivalTrackingSession owner) {
        super();
        this.owner = owner;
    }
}
