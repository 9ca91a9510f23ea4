/*
 * Retrofit request interceptor that stamps every outgoing request with the time zone, user agent,
 * JSON content type, an android client marker and the device id, then adds any caller-supplied
 * headers.
 */
package app.tracking;

import java.util.Iterator;
import java.util.Map;

import com.elvetro.sdk.config.ConfigManager;
import retrofit.RequestInterceptor;

public final class HeaderInterceptor implements RequestInterceptor {
  public final String timeZone;
  public final String       userAgent;
  public final ConfigManager config;
  public final Map                                   extraHeaders;

  public HeaderInterceptor(String timeZone, String userAgent, ConfigManager config, Map extraHeaders) {
    this.timeZone     = timeZone;
    this.userAgent    = userAgent;
    this.config       = config;
    this.extraHeaders = extraHeaders;
  }

  @Override
  public void intercept(RequestFacade request) {
    request.addHeader("Time-Zone", timeZone);
    request.addHeader("User-Agent", userAgent);
    request.addHeader("Content-Type", "application/json");
    request.addHeader("x-client-device", "android");
    // The device id is read from the config on each request, not captured at construction.
    request.addHeader("x-device-id", config.getDeviceId());

    if (extraHeaders != null) {
      Iterator<Map.Entry> it = extraHeaders.entrySet().iterator();

      while (it.hasNext()) {
        // Keys and values are cast to String as they are read, so the map must hold only strings.
        Map.Entry<String,String> pair = it.next();
        request.addHeader(pair.getKey(), pair.getValue());
      }
    }

  }
}
