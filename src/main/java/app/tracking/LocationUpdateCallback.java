/*
 * Retrofit callback for a site-arrival fetch that turns the outcome into a FETCH_LOCATION_UPDATE
 * event on the monitoring session's event bus. A success event carries the list of
 * CSUserStatusUpdate built from the response. A failure event carries a CSErrorCode when one can
 * be derived from the error.
 */
package app.tracking;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.CSMonitoringSession;
import com.elvetro.sdk.CSUserStatusUpdate;
import com.elvetro.sdk.SiteArrivalInformation;
import com.elvetro.sdk.UserLocationUpdateService;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.util.ActivityTypeMapper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationUpdateCallback implements Callback<SiteArrivalInformation>
{
    public LocationUpdateCallback(UserLocationUpdateService updateService) {

    }

    @Override
    public void success(SiteArrivalInformation siteArrivalInformation, Response response) {

        Event<List<CSUserStatusUpdate>> eventToSend = null;
        siteArrivalInformation.toString();
        // The SiteArrivalInformation is converted into per-site status updates, which subscribers
        // receive as the event payload.
        List<CSUserStatusUpdate> siteStatusList = CSUserStatusUpdate.fromSiteArrivalInformation(siteArrivalInformation);

        eventToSend = new Event<>(Path.USER, Type.FETCH_LOCATION_UPDATE, Status.SUCCESS, siteStatusList);

        CSMonitoringSession.siteOpsSessionInstance.getEventBus().sendNext(eventToSend);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // This failure event without an error code is prepared first, so it can still be sent if
        // mapping the error to a code throws.
        Event eventToSend = new Event<>(Path.USER, Type.FETCH_LOCATION_UPDATE, Status.FAILURE);

        try {
            CSErrorCode errorCode = ActivityTypeMapper.toErrorCode(retrofitError);
            eventToSend = new Event<>(Path.USER, Type.FETCH_LOCATION_UPDATE, Status.FAILURE, errorCode);

            CSMonitoringSession.siteOpsSessionInstance.getEventBus().sendNext(eventToSend);
        } catch (Exception e){
            CSMonitoringSession.siteOpsSessionInstance.getEventBus().sendNext(eventToSend);
        }

    }
}
