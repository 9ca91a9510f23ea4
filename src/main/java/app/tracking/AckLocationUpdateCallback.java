/*
 * Receives the reply to a location-update call and reports it as an ACK_LOCATION_UPDATE event on
 * the user path. On success, the returned site arrival information is turned into a list of status
 * updates, and that list travels with the event. On failure, the event carries an error code when
 * one can be derived from the error. Both paths reach the event bus through the status update
 * given at construction.
 */
package app.tracking;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.CSUserStatusUpdate;
import com.elvetro.sdk.SiteArrivalInformation;
import com.elvetro.sdk.util.ActivityTypeMapper;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AckLocationUpdateCallback implements Callback<SiteArrivalInformation> {

    public final CSUserStatusUpdate statusUpdate;

    public AckLocationUpdateCallback(CSUserStatusUpdate statusUpdate) {
        this.statusUpdate = statusUpdate;
    }

    @Override
    public void failure(RetrofitError error) {
        // Starts as a failure event with no error code, so an event is still sent if the mapping
        // below throws.
        Event<List<CSUserStatusUpdate>> event = new Event<>(Path.USER, Type.ACK_LOCATION_UPDATE, Status.FAILURE);
        try {
            CSErrorCode errorCode = ActivityTypeMapper.toErrorCode(error);
            event = new Event<>(Path.USER, Type.ACK_LOCATION_UPDATE, Status.FAILURE, errorCode);
        } catch (Exception e) {
            //do nothing, we handle this in the finally block.
        } finally {
            statusUpdate.eventBus.sendNext(event);
        }
    }

    @Override
    public void success(SiteArrivalInformation info, Response response) {
        List<CSUserStatusUpdate> userStatusUpdates = CSUserStatusUpdate.fromSiteArrivalInformation(info);
        CSUserStatusUpdate.getEventBus(statusUpdate).sendNext(new Event<>(Path.USER, Type.ACK_LOCATION_UPDATE, Status.SUCCESS, userStatusUpdates));
    }

}
