package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/** The local loyalty API (issue 5). */
public class LoyaltyApi extends JsonHandler {

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        notFound(exchange, path);
    }
}
