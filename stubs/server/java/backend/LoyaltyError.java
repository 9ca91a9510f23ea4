package backend;

import com.google.gson.JsonObject;

/** A refused loyalty call: the HTTP status and the {"error", "message", ...} body to send. */
public class LoyaltyError extends RuntimeException {

    public final int status;
    public final JsonObject body;

    public LoyaltyError(int status, String error, String message) {
        super(message);
        this.status = status;
        this.body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("message", message);
    }

    /** Adds a property to the error body. */
    public LoyaltyError with(String name, Object value) {
        body.add(name, JsonHandler.GSON.toJsonTree(value));
        return this;
    }

    public static LoyaltyError notFound(String what) {
        return new LoyaltyError(404, "not_found", "Not found: " + what);
    }

    /** Bad input on one field. */
    public static LoyaltyError invalid(String field, String message) {
        JsonObject errors = new JsonObject();
        com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
        messages.add(message);
        errors.add(field, messages);
        return new LoyaltyError(400, "invalid_inputs", field + ": " + message).with("errors", errors);
    }
}
