/*
 * Reports how the complete-trip request ended as an event. On failure the Retrofit error is mapped
 * to an error code and a FAILURE event goes to the monitoring session's event bus. On success a
 * SUCCESS event goes to the owning session's own bus instead.
 */
package app.tracking;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.CSMonitoringSession;
import com.elvetro.sdk.util.ActivityTypeMapper;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the result of the complete trip request and reports the matching
 * event.
 */
public class CompleteTripCallback implements Callback<TrackingInfo> {

    public final ArrivalTrackingSession mOwner;

    public CompleteTripCallback(ArrivalTrackingSession owner) {
        this.mOwner = owner;
    }

    @Override
    public void failure(RetrofitError error) {
        Event event = new Event(Path.USER, Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE);
        // The event is first built without an error code. If mapping the error throws, the catch
        // still sends that plain FAILURE event, so a failure is always reported.
        try {
            CSErrorCode errorCode = ActivityTypeMapper.toErrorCode(error);
            event = new Event(Path.USER, Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, errorCode);
            CSMonitoringSession.siteOpsSessionInstance.getEventBus().sendNext(event);
        } catch (Exception e) {
            CSMonitoringSession.siteOpsSessionInstance.getEventBus().sendNext(event);
        }

    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        // Success has no payload to pass on; the returned TrackingInfo and response are not read.
        this.mOwner.mEventBus.sendNext(new Event(Path.USER, Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER, Status.SUCCESS));
    }
}
