package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/** The local tracking API (issue 7). */
public class TrackingApi extends JsonHandler {

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        notFound(exchange, path);
    }
}
