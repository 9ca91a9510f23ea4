/*
 * Posts the outcome of a mock trip cancel request on the user session's event bus without reading
 * the response body.
 */
package app.tracking;

import com.elvetro.sdk.CSMockSimulator;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the cancel mock trip request that posts the result on the event bus
 */
public class CancelMockTripCallback implements Callback<TrackingInfo> {

    public CancelMockTripCallback(CSMockSimulator simulator) {
    }

    @Override
    public void failure(RetrofitError error) {
        // Both outcomes post a USER-path CANCEL_MOCK_TRIP event that differs only in its Status,
        // so listeners tell failure from success by that field alone.
        CSUserSession.mobileSessionInstance.getEventBus()
            .sendNext( new Event<String>(Path.USER, Type.CANCEL_MOCK_TRIP, Status.FAILURE));
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response)  {
        CSUserSession.mobileSessionInstance.getEventBus()
            .sendNext( new Event<String>(Path.USER, Type.CANCEL_MOCK_TRIP, Status.SUCCESS));
    }
}
