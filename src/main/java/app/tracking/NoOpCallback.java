package app.tracking;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoOpCallback implements Callback {
    public NoOpCallback(MobileUserSession mobileUserSession) {

    }

    @Override
    public void success(Object o, Response response) {
        TrackingInfo trackingInfo =  (TrackingInfo) o;
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }
}
