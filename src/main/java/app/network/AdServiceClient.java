package app.network;

import com.elvetro.sdk.ADData;
import com.elvetro.sdk.CSSession;
import com.elvetro.sdk.SiteArrivalInformation;
import com.elvetro.sdk.config.ConfigManager;
import com.squareup.okhttp.OkHttpClient;

import java.util.TimeZone;

import app.tracking.AdApi;
import app.tracking.HeaderInterceptor;
import app.tracking.LoggingInterceptor;
import app.tracking.TrackingInfo;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * The tracking API client shared by the sessions: AdApi on the configured platform endpoint, with
 * the SDK headers and the credential provider's headers on every call.
 */
public class AdServiceClient {

    private static AdServiceClient instance;

    private final AdApi api;

    private AdServiceClient(ConfigManager config) {
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.interceptors().add(new LoggingInterceptor());
        api = new RestAdapter.Builder()
                .setEndpoint(config.getConfig().platformApiEndpoint)
                .setClient(new OkClient(httpClient))
                .setRequestInterceptor(new HeaderInterceptor(TimeZone.getDefault().getID(),
                        String.format("Android Elvetro SDK %s", CSSession.getSDKVersion()), config,
                        config.getCredentialProvider().getHeaders()))
                .build()
                .create(AdApi.class);
    }

    /**
     * Builds the client for the configuration ConfigManager.init has just set.
     */
    public static void initialize() {
        instance = new AdServiceClient(ConfigManager.getInstance());
    }

    /**
     * Returns null before initialize has run.
     */
    public static AdServiceClient getInstance() {
        return instance;
    }

    /**
     * Sends a report or trip change; the priority goes out as the CS-Priority header.
     */
    public void send(int priority, ADData data, Callback<TrackingInfo> callback) {
        api.notify(priority, data, callback);
    }

    public void sendRequest(int priority, ADData data, Callback<TrackingInfo> callback) {
        send(priority, data, callback);
    }

    public void sendEvents(ADData data, Callback<Response> callback) {
        api.tell(data, callback);
    }

    /**
     * Sends a monitoring user's acknowledgement and returns the site's arrival information.
     */
    public void sendAcknowledgement(ADData data, String siteCsin, Callback<SiteArrivalInformation> callback) {
        api.refresh(data, siteCsin, callback);
    }
}
