/*
 * Retrofit callback that ignores both outcomes; on success it only casts the result to
 * TrackingInfo, so any other result type throws.
 */
package app.tracking;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoOpCallback implements Callback {
    public NoOpCallback(MobileUserSession mobileUserSession) {

    }

    @Override
    public void success(Object result, Response response) {
        TrackingInfo trackingInfo =  (TrackingInfo) result;
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }
}
