package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.OrderingCatalog.money;
import static backend.OrderingCatalog.text;

/**
 * The MM catering API (/mm/...): the access token for the client credentials, stores with their
 * service channels, order guides (catering menus) and orders priced from the order guide's items
 * and sub items.
 */
public class OrderingMm {

    public final OrderingCatalog catalog;
    public final Set<String> tokens = new HashSet<>();
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    public long nextId = 1;

    public OrderingMm(OrderingCatalog catalog) {
        this.catalog = catalog;
    }

    public JsonElement serve(String method, List<String> path, Map<String, String> query, JsonObject body) {
        String resource = path.isEmpty() ? "" : path.get(0);
        if (resource.equals("monkeytoken") && method.equals("POST")) {
            if (!text(body, "client_id").equals(catalog.key("mmClientId"))
                    || !text(body, "client_secret").equals(catalog.key("mmClientSecret"))) {
                throw new OrderingException(401, "Unknown client");
            }
            String token = "mm-" + (nextId++);
            tokens.add(token);
            JsonObject reply = new JsonObject();
            reply.addProperty("access_token", token);
            return reply;
        }
        if (!tokens.contains(query.getOrDefault("access_token", ""))) {
            throw new OrderingException(401, "The access token is not valid");
        }
        switch (resource + " " + method) {
            case "stores GET":
                JsonObject stores = catalog.mm().getAsJsonObject("stores");
                if (stores.has(path.get(1))) {
                    return stores.getAsJsonObject(path.get(1)).deepCopy();
                }
                JsonObject none = new JsonObject();
                none.addProperty("status", false);
                none.addProperty("message", "No catering store " + path.get(1));
                return none;
            case "orderguides GET":
                JsonObject guides = catalog.mm().getAsJsonObject("orderguides");
                if (!guides.has(path.get(1))) {
                    throw OrderingException.notFound("Order guide " + path.get(1));
                }
                return guides.getAsJsonObject(path.get(1)).deepCopy();
            case "orders POST":
                if (path.size() > 1) {
                    return place(path.get(1), body);
                }
                String id = "MM" + (nextId++);
                orders.put(id, price(id, body));
                return orders.get(id);
            case "orders PUT":
                if (!orders.containsKey(path.get(1))) {
                    throw OrderingException.notFound("Order " + path.get(1));
                }
                orders.put(path.get(1), price(path.get(1), body));
                return orders.get(path.get(1));
            case "orders GET":
                if (!orders.containsKey(path.get(1))) {
                    throw OrderingException.notFound("Order " + path.get(1));
                }
                return orders.get(path.get(1));
            default:
                throw OrderingException.notFound("Resource /" + String.join("/", path));
        }
    }

    /** Places a kept order once, with the billing method sent; its total is paid at pickup or delivery. */
    public JsonObject place(String id, JsonObject payment) {
        if (!orders.containsKey(id)) {
            throw OrderingException.notFound("Order " + id);
        }
        JsonObject order = orders.get(id);
        if (text(order, "orderStatus").equals("1")) {
            throw OrderingException.invalid("Order " + id + " is already placed");
        }
        order.addProperty("orderStatus", 1);
        order.addProperty("billingmethod", text(payment, "billingmethod"));
        return order;
    }

    /** The order as requested, with each item's name and price and the order's totals. */
    public JsonObject price(String id, JsonObject request) {
        JsonObject order = request.deepCopy();
        order.addProperty("id", id);
        double subTotal = 0;
        JsonArray items = order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject known = find(text(item, "itemId"));
            int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 1;
            double price = known.get("price").getAsDouble();
            if (item.has("items")) {
                for (JsonElement subElement : item.getAsJsonArray("items")) {
                    JsonObject sub = subElement.getAsJsonObject();
                    JsonObject knownSub = find(text(sub, "itemId"));
                    sub.addProperty("itemName", text(knownSub, "name"));
                    sub.addProperty("itemPrice", knownSub.get("price").getAsDouble());
                    price += knownSub.get("price").getAsDouble() * (sub.has("quantity") ? sub.get("quantity").getAsInt() : 1);
                }
            }
            item.addProperty("itemName", text(known, "name"));
            item.addProperty("itemPrice", money(price * quantity));
            subTotal += price * quantity;
        }
        order.addProperty("subTotal", money(subTotal));
        order.addProperty("tax", money(subTotal * 0.0625));
        order.addProperty("total", money(subTotal * 1.0625));
        return order;
    }

    /** An item or sub item of any order guide, by id. */
    public JsonObject find(String itemId) {
        JsonObject found = find(catalog.mm().getAsJsonObject("orderguides"), itemId);
        if (found == null) {
            throw OrderingException.invalid("Unknown item " + itemId);
        }
        return found;
    }

    public static JsonObject find(JsonElement element, String itemId) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("price") && object.has("id") && text(object, "id").equals(itemId)) {
                return object;
            }
            for (String key : object.keySet()) {
                JsonObject found = find(object.get(key), itemId);
                if (found != null) {
                    return found;
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                JsonObject found = find(child, itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
