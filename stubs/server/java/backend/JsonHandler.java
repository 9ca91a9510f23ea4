/*
 * Each request runs serve under a lock on the handler, so one handler answers one request at a
 * time; a RuntimeException becomes a 400 JSON reply with its message, and the exchange is closed
 * in the finally block. The path handed on keeps its leading slash: for context /loyalty/ and URI
 * /loyalty/account, substring(9 - 1) gives /account.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Shared plumbing of the local APIs: request bodies, query strings, JSON replies. */
public abstract class JsonHandler implements HttpHandler {

    protected static final Gson GSON = new Gson();

    /** Answers one request; {@code path} is the request path without the context prefix. */
    protected abstract void serve(HttpExchange exchange, String path) throws IOException;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String context = exchange.getHttpContext().getPath();
        String path = exchange.getRequestURI().getPath().substring(context.length() - 1);
        try {
            synchronized (this) {
                serve(exchange, path);
            }
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e.getMessage()));
            send(exchange, 400, error);
        } finally {
            exchange.close();
        }
    }

    protected static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static JsonObject jsonBody(HttpExchange exchange) throws IOException {
        String text = body(exchange);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** The query string's parameters, decoded. */
    protected static Map<String, String> query(HttpExchange exchange) {
        return decodeForm(exchange.getRequestURI().getRawQuery());
    }

    protected static Map<String, String> decodeForm(String form) {
        Map<String, String> out = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return out;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    protected static JsonObject seed(String resource) {
        InputStream in = JsonHandler.class.getResourceAsStream("/" + resource);
        if (in == null) {
            return new JsonObject();
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    protected static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, GSON.toJson(body));
    }

    protected static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    protected static void notFound(HttpExchange exchange, String path) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", "No such resource: " + path);
        send(exchange, 404, error);
    }
}
