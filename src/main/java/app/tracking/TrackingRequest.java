/*
 * Request type whose constructor takes five strings; the class declares no fields.
 */
package app.tracking;

public class TrackingRequest {

    public TrackingRequest(String cisId,
                           String sdkUserId,
                           String statusData,
                           String deviceToken,
                           String externalOrderId) {
    }
}
