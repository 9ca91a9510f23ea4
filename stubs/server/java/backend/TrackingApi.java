/*
 * Serves POST calls, routing notify, refresh and tell requests to handlers that share in-memory
 * maps of sites, open trips, last locations, used tokens, notified arrivals and told events.
 * notify checks every start, close and iAmHere site before it closes or opens any trip. It then
 * closes trips, all of them first when asked, and opens the new ones. It also stores the request's
 * last location and marks an iAmHere as notified before answering with trackingInfo. refresh and
 * trackingInfo both get each site's status from arrival, which compares the haversine distance
 * from the last location with the seeded radii.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The local tracking API, under /ad/2017-05-31/. It keeps each tracking id's open trips
 * per site and the user's last reported location, and works out each site's status from the
 * distance between the two: "arrived" within the site's inner radius, "approaching" within its
 * approach radius, else "in-transit" ("unknown" before any location). Sites come from
 * tracking-seed.json. A call without a usage token is refused with 401.
 */
public class TrackingApi extends JsonHandler {

    private final Map<String, JsonObject> sites = new LinkedHashMap<>();
    /** Open trips: tracking id, then site csin, then the trips (one per track token). */
    private final Map<String, Map<String, List<JsonObject>>> trips = new HashMap<>();
    private final Map<String, JsonObject> lastLocations = new HashMap<>();
    /** "tid|csin|token" of completed and cancelled trips: a track token serves one trip. */
    private final Set<String> usedTokens = new HashSet<>();
    /** "tid|csin" of arrivals the site staff were told of. */
    private final Set<String> notified = new HashSet<>();
    private final Map<String, List<JsonElement>> events = new HashMap<>();

    public TrackingApi() {
        JsonArray seeded = seed("tracking-seed.json").getAsJsonArray("sites");
        for (JsonElement site : seeded == null ? new JsonArray() : seeded) {
            sites.put(site.getAsJsonObject().get("csin").getAsString(), site.getAsJsonObject());
        }
    }

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod())) {
            notFound(exchange, path);
        } else if (auth == null || auth.replaceFirst("^Token", "").isBlank()) {
            error(exchange, 401, "NOT_AUTHENTICATED");
        } else if (path.equals("/2017-05-31/notify")) {
            notify(exchange, jsonBody(exchange));
        } else if (path.equals("/2017-05-31/refresh")) {
            refresh(exchange, query(exchange).get("site_csin"));
        } else if (path.equals("/2017-05-31/tell")) {
            JsonObject body = jsonBody(exchange);
            JsonArray told = body.has("events") ? body.getAsJsonArray("events") : new JsonArray();
            told.forEach(events.computeIfAbsent(text(body, "trackingIdentifier"), tid -> new ArrayList<>())::add);
            send(exchange, 200, new JsonObject());
        } else {
            notFound(exchange, path);
        }
    }

    /** Trip changes, the latest location and an "I am here"; answers with the tracking info. */
    private void notify(HttpExchange exchange, JsonObject body) throws IOException {
        String tid = text(body, "trackingIdentifier");
        if (tid == null || tid.isEmpty()) {
            error(exchange, 400, "TRACKING_IDENTIFIER_INVALID");
            return;
        }
        Map<String, List<JsonObject>> open = trips.computeIfAbsent(tid, key -> new LinkedHashMap<>());
        List<JsonObject> starts = destinations(body, "start_trips");
        for (JsonObject start : starts) {
            String csin = text(start, "destinationId");
            String token = text(start, "trackingToken");
            if (!sites.containsKey(csin)) {
                error(exchange, 404, "INVALID_SITE");
                return;
            } else if (token == null || token.isEmpty()) {
                error(exchange, 400, "NO_TRACK_TOKENS_FOR_SITE");
                return;
            } else if (usedTokens.contains(tid + "|" + csin + "|" + token)) {
                error(exchange, 409, "TRACK_TOKEN_ALREADY_USED");
                return;
            }
        }
        String here = body.has("iAmHere") ? text(body.getAsJsonObject("iAmHere"), "siteCsin") : null;
        if (here != null && !open.containsKey(here)) {
            error(exchange, 404, "INVALID_SITE");
            return;
        }
        List<JsonObject> closes = destinations(body, "complete_trips");
        closes.addAll(destinations(body, "cancel_trips"));
        for (JsonObject end : closes) {
            if (!sites.containsKey(text(end, "destinationId"))) {
                error(exchange, 404, "INVALID_SITE");
                return;
            }
        }
        if (body.has("complete_all_trips") || body.has("cancel_all_trips")) {
            new ArrayList<>(open.keySet()).forEach(csin -> close(tid, open, csin, null));
        }
        for (JsonObject end : closes) {
            close(tid, open, text(end, "destinationId"), text(end, "trackingToken"));
        }
        for (JsonObject start : starts) {
            String csin = text(start, "destinationId");
            String token = text(start, "trackingToken");
            List<JsonObject> siteTrips = open.computeIfAbsent(csin, key -> new ArrayList<>());
            siteTrips.removeIf(trip -> token.equals(text(trip, "trackToken")));
            JsonObject trip = new JsonObject();
            trip.addProperty("destId", csin);
            trip.addProperty("trackToken", token);
            trip.addProperty("startDate", Instant.now().toString());
            trip.add("pickupWindow", start.get("pickupWindow"));
            siteTrips.add(trip);
        }
        JsonArray locations = body.getAsJsonArray("locations");
        if (locations != null && locations.size() > 0) {
            lastLocations.put(tid, locations.get(locations.size() - 1).getAsJsonObject());
        }
        if (here != null) {
            notified.add(tid + "|" + here);
        }
        send(exchange, 200, trackingInfo(tid, open));
    }

    /** The arrivals at one site, for its monitoring user. */
    private void refresh(HttpExchange exchange, String csin) throws IOException {
        if (!sites.containsKey(csin)) {
            error(exchange, 404, "INVALID_SITE");
            return;
        }
        JsonArray arrivals = new JsonArray();
        JsonArray openTrips = new JsonArray();
        trips.forEach((tid, open) -> {
            if (open.containsKey(csin)) {
                arrivals.add(arrival(tid, csin, open.get(csin)));
                JsonObject openTrip = new JsonObject();
                openTrip.addProperty("trackingIdentifier", tid);
                openTrip.add("trip_infos", GSON.toJsonTree(open.get(csin)));
                openTrips.add(openTrip);
            }
        });
        JsonObject info = new JsonObject();
        info.add("arrivals", arrivals);
        info.add("open_trips", openTrips);
        send(exchange, 200, info);
    }

    /** Ends the trip with this token at the site, or all of the site's trips for a null token. */
    private void close(String tid, Map<String, List<JsonObject>> open, String csin, String token) {
        List<JsonObject> siteTrips = open.getOrDefault(csin, new ArrayList<>());
        siteTrips.removeIf(trip -> {
            boolean ends = token == null || token.equals(text(trip, "trackToken"));
            if (ends) {
                usedTokens.add(tid + "|" + csin + "|" + text(trip, "trackToken"));
            }
            return ends;
        });
        if (siteTrips.isEmpty()) {
            open.remove(csin);
            notified.remove(tid + "|" + csin);
        }
    }

    private JsonObject trackingInfo(String tid, Map<String, List<JsonObject>> open) {
        JsonArray destinations = new JsonArray();
        JsonArray arrivals = new JsonArray();
        open.forEach((csin, siteTrips) -> {
            JsonObject site = sites.get(csin);
            JsonObject arrival = arrival(tid, csin, siteTrips);
            JsonObject destination = new JsonObject();
            destination.addProperty("csin", csin);
            destination.add("latitude", site.get("latitude"));
            destination.add("longitude", site.get("longitude"));
            destination.add("inner_radius", site.get("inner_radius"));
            destination.addProperty("valid", true);
            destination.addProperty("can_notify_monitoring_session_user",
                    "arrived".equals(text(arrival, "status")) && !notified.contains(tid + "|" + csin));
            destination.add("track_tokens", GSON.toJsonTree(siteTrips));
            destination.add("beacon_ids", site.get("beacon_ids"));
            destinations.add(destination);
            arrivals.add(arrival);
        });
        JsonObject info = new JsonObject();
        info.addProperty("trackingIdentifier", tid);
        info.add("destinations", destinations);
        info.add("sites", arrivals);
        info.add("flexible_destinations", new JsonArray());
        info.add("extraInfo", new JsonObject());
        return info;
    }

    /** The user's status at one site, from the last reported location. */
    private JsonObject arrival(String tid, String csin, List<JsonObject> siteTrips) {
        JsonObject site = sites.get(csin);
        JsonObject location = lastLocations.get(tid);
        JsonObject arrival = new JsonObject();
        arrival.addProperty("label", text(site, "label"));
        arrival.addProperty("siteId", csin);
        arrival.addProperty("site_csin", csin);
        arrival.add("latitude", site.get("latitude"));
        arrival.add("longitude", site.get("longitude"));
        arrival.addProperty("orderCount", siteTrips.size());
        arrival.addProperty("trackingIdentifier", tid);
        if (location == null) {
            arrival.addProperty("status", "unknown");
            return arrival;
        }
        double distance = distance(location.get("lat").getAsDouble(), location.get("lng").getAsDouble(),
                site.get("latitude").getAsDouble(), site.get("longitude").getAsDouble());
        boolean inner = distance <= site.get("inner_radius").getAsDouble();
        boolean approach = distance <= site.get("approach_radius").getAsDouble();
        arrival.addProperty("status", inner ? "arrived" : approach ? "approaching" : "in-transit");
        arrival.addProperty("arrivalZone", inner ? "inner" : approach ? "approach" : null);
        arrival.addProperty("distance", distance);
        arrival.addProperty("distanceFromSiteInMeters", Math.round(distance));
        double speed = location.has("speed") ? location.get("speed").getAsDouble() : -1;
        arrival.addProperty("estimatedTimeOfArrival", speed > 0 ? distance / speed : -1);
        arrival.addProperty("lastUpdateTimeStamp", text(location, "timestamp"));
        return arrival;
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }

    /** The destinations of one trip change of the request; empty when it has none. */
    private static List<JsonObject> destinations(JsonObject body, String change) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject request = body.getAsJsonObject(change);
        if (request != null && request.has("destinations")) {
            request.getAsJsonArray("destinations").forEach(destination -> out.add(destination.getAsJsonObject()));
        }
        return out;
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void error(HttpExchange exchange, int status, String code) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        send(exchange, status, error);
    }
}
