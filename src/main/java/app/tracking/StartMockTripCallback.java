/*
 * Finishes a mock trip start request. On success it scans the returned destinations for one whose
 * csin equals the simulator's site identifier; the first match starts the simulator moving under
 * the returned tracking identifier and posts a success event. A failed request, a null reply, null
 * destinations or no match all call setMockTripActive(simulator, false) and post a failure event.
 * The paths with a reply add INVALID_SITE to that event.
 */
package app.tracking;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.CSMockSimulator;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.TrackingLocation;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the start mock trip request that posts the result on the event bus
 */
public class StartMockTripCallback implements Callback<TrackingInfo> {
    public final CSMockSimulator simulator;

    public StartMockTripCallback(CSMockSimulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public void failure(RetrofitError error) {
        CSMockSimulator.setMockTripActive(simulator, false);
        CSUserSession.mobileSessionInstance.getEventBus()
            .sendNext(new Event<String>(Path.USER, Type.START_MOCK_TRIP, Status.FAILURE));
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        if (trackingInfo != null && trackingInfo.destinations != null) {
            for (TrackingLocation destination : trackingInfo.destinations) {
                // The return after posting skips the failure path below, so a reply listing the
                // site twice still starts the simulator only once.
                if (destination.csin.equals(simulator.siteIdentifier)) {
                    simulator.startMoving(trackingInfo.trackingIdentifier);
                    CSUserSession.mobileSessionInstance.getEventBus()
                        .sendNext(new Event<String>(Path.USER, Type.START_MOCK_TRIP, Status.SUCCESS));
                    return;
                }
            }
        }

        // No destination matched the mock site: the simulator is freed and INVALID_SITE is posted.
        CSMockSimulator.setMockTripActive(simulator, false);
        CSUserSession.mobileSessionInstance.getEventBus()
            .sendNext(new Event<String>(Path.USER, Type.START_MOCK_TRIP, Status.FAILURE, CSErrorCode.INVALID_SITE));
    }
}
