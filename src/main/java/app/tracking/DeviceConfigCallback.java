/*
 * Retrofit callback for the device-config upload. On success it logs the returned TrackingInfo. On
 * failure it logs the error and, for an HTTP 401, reports a validation failure to the owning
 * MobileUserSession.
 */
package app.tracking;

import com.elvetro.sdk.CSEvent;
import com.elvetro.sdk.util.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import app.util.TextHelper;

public class DeviceConfigCallback implements Callback {
    public final MobileUserSession session;

    public DeviceConfigCallback(MobileUserSession session) {
        this.session = session;
    }

    @Override
    public void success(Object result, Response response) {
        String logMessage = String.format("%s: Successfully sent device config to the server, Tracking Info: %s",
                "CSUserSession", TextHelper.describe((TrackingInfo) result));
        Logger.log(logMessage);
    }

    @Override
    public void failure(RetrofitError retrofitError) {

        // The status is 0 when there is no error object or no HTTP response, as in a network
        // failure, so only a real 401 reply reaches the session.
        int errorStatus = (retrofitError != null && retrofitError.getResponse() != null) ? retrofitError.getResponse().getStatus() : 0;

        if(errorStatus == 401){
            session.handleValidateFailure(CSEvent.SEND_DEVICE_CONFIG);
        }
        String logMessage = String.format("%s: Failure in sending device config to the server due to %s",
                "CSUserSession", retrofitError);
        Logger.log(logMessage);
    }
}
