package app.tracking;

import java.util.Map;

import com.elvetro.sdk.a.a_2;

public class ServerRequest {
    /**
     * All four arguments are ignored; only a_2.b() runs.
     */
    public ServerRequest(String url, Map<String, Object> params, String method, String token) {
        a_2.b();
    }
}
