/*
 * Retrofit interface for three POST endpoints under one dated path. Each method returns nothing
 * and hands its result to the callback, so calls run asynchronously. notify also sends an int in
 * the CS-Priority header. refresh adds a site_csin query parameter and answers with the type
 * AckLocationUpdateCallback handles.
 */
package app.tracking;

import com.elvetro.sdk.ADData;
import com.elvetro.sdk.SiteArrivalInformation;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

@SuppressWarnings("unused")
public interface AdApi {

    @POST("/ad/2017-05-31/notify")
    void notify(@Header("CS-Priority") int priorityHeader,
                @Body ADData body,
                Callback<TrackingInfo> response);

    @POST("/ad/2017-05-31/refresh")
    void refresh(@Body ADData body,
                 @Query("site_csin") String site_csin,
                 Callback<SiteArrivalInformation> response);

    @POST("/ad/2017-05-31/tell")
    void tell(@Body ADData body,
              Callback<Response> response);

}
