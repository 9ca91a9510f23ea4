package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The local ordering APIs: OlO under /olo/v1.1/, Open Dining under /od/v1/ and MM under /mm/,
 * each checking its API key (OlO "key", Open Dining "key"; MM its access token). Replies are
 * JSON; a refused request answers its status with {"message": ...}.
 */
public class OrderingApi extends JsonHandler {

    public final OrderingCatalog catalog = new OrderingCatalog(seed("ordering-seed.json"));
    public final OrderingOlo olo = new OrderingOlo(catalog);
    public final OrderingOpenDining openDining = new OrderingOpenDining(catalog);
    public final OrderingMm mm = new OrderingMm(catalog);

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        String context = exchange.getHttpContext().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange);
        JsonObject body = jsonBody(exchange);
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        try {
            JsonElement reply;
            switch (context) {
                case "/olo/":
                    checkKey(query, catalog.key("olo"));
                    reply = olo.serve(method, version(segments, "v1.1"), query, body);
                    break;
                case "/od/":
                    checkKey(query, catalog.key("od"));
                    reply = openDining.serve(method, version(segments, "v1"), query, body);
                    break;
                default:
                    reply = mm.serve(method, segments, query, body);
                    break;
            }
            send(exchange, 200, reply);
        } catch (OrderingException refused) {
            JsonObject error = new JsonObject();
            error.addProperty("message", refused.getMessage());
            send(exchange, refused.status, error);
        }
    }

    public static void checkKey(Map<String, String> query, String key) {
        if (!key.equals(query.get("key"))) {
            throw new OrderingException(401, "Invalid API key");
        }
    }

    /** The path after its version segment. */
    public static List<String> version(List<String> segments, String version) {
        if (segments.isEmpty() || !segments.get(0).equals(version)) {
            throw OrderingException.notFound("API version");
        }
        return segments.subList(1, segments.size());
    }
}
