package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/** The local ordering APIs (issue 6). */
public class OrderingApi extends JsonHandler {

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        notFound(exchange, path);
    }
}
