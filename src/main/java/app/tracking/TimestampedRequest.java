package app.tracking;

import com.elvetro.sdk.util.SdkUtils;

/**
 * Arguments are ignored; construction only records the current time.
 */
public class TimestampedRequest {

    public TimestampedRequest(String clientVersionName,
                              String channel,
                              String cisVersion,
                              String sdkUserId,
                              String phoneStatus) {
        //records the time every time we build a request
        SdkUtils.recordTimestamp(System.currentTimeMillis());
    }

}
