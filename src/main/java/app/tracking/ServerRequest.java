/*
 * Holds an event name, its extra map, a site identifier and a track token in public final fields
 * set once by the constructor; the map reference is stored as passed.
 */
package app.tracking;

import java.util.Map;

import com.elvetro.sdk.a.a_2;

public class ServerRequest {
    public final String event;
    public final Map<String, Object> extra;
    public final String siteIdentifier;
    public final String trackToken;

    /**
     * One event of a CSSession.sendEvent batch; a_2.b() runs first.
     */
    public ServerRequest(String event, Map<String, Object> extra, String siteIdentifier, String trackToken) {
        a_2.b();
        this.event = event;
        this.extra = extra;
        this.siteIdentifier = siteIdentifier;
        this.trackToken = trackToken;
    }
}
