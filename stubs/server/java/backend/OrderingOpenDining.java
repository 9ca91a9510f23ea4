/*
 * Serves an in-memory Open Dining style API: serve routes each request by its first path segment
 * to sign-in, the restaurant or menu lookup, a single menu item, orders or the account. Sign-in is
 * two steps: requestGuestToken stores an access token in accessTokens, and
 * requestAuthorizationGrant exchanges that token (or a loyalty token) for a grant, whose key later
 * requests send as the access_token query parameter so that user can resolve it to an e-mail. A
 * request without a token gets null from user, so orders made that way have no e-mail and no
 * account. Every generated key (tokens, grants, accounts, orders, items, coupons, cards,
 * addresses) comes from the one nextId counter. Subtotal, discount, tax and total are not stored;
 * they are worked out from the items, coupons, reward, tip and restaurant fields on each toJson.
 * Submitting validates the order, checks or records the payment, marks it submitted, puts it first
 * in the account's past orders and takes the redeemed reward off the account.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.OrderingCatalog.money;
import static backend.OrderingCatalog.number;
import static backend.OrderingCatalog.text;

/**
 * The Open Dining API (/od/v1/...): the guest token and authorization grant, restaurants, menu and
 * menu items from the seed, orders (items with options, coupons, type and time, delivery address,
 * tip, gift card, rewards, validation and submission, receipts and feedback) and the user's account
 * (names from the loyalty member of its e-mail, addresses, cards, rewards, past orders). Calls other
 * than the two sign-in calls need the access token of a grant.
 */
public class OrderingOpenDining {

    public static final Pattern STREET = Pattern.compile("^\\s*(\\d+)\\s+(.+?)\\s*$");

    public final OrderingCatalog catalog;
    /** Access tokens issued to the users, by token: the user's e-mail. */
    public final Map<String, String> accessTokens = new LinkedHashMap<>();
    /** Authorization grants, by grant: the user's e-mail. */
    public final Map<String, String> grants = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The loyalty member's user fields by e-mail (firstName, lastName), or null. */
    public Function<String, JsonObject> members = email -> null;
    /** The loyalty API, whose members sign in here with their loyalty access token; or null. */
    public LoyaltyApi loyalty;
    public long nextId = 1;

    public OrderingOpenDining(OrderingCatalog catalog) {
        this.catalog = catalog;
    }

    /** One item of an order. */
    public static class Item {
        String id;
        JsonObject product;
        int quantity;
        String size;
        String notes;
        JsonArray options;
        double optionsPrice;

        double totalPrice() {
            return money((product.get("cost").getAsDouble() + optionsPrice) * quantity);
        }
    }

    public class Order {
        String id;
        String email;
        JsonObject restaurant;
        String type;
        String when = "now";
        String date = "";
        String time = "";
        String address = "";
        String addressLine2 = "";
        String zip = "";
        List<Item> items = new ArrayList<>();
        Map<String, JsonObject> coupons = new LinkedHashMap<>();
        JsonObject reward;
        double tip;
        String giftCardNumber = "";
        String status = "open";
        String created;
        JsonObject feedback;
        List<String> receipts = new ArrayList<>();

        double subtotal() {
            double subtotal = 0;
            for (Item item : items) {
                subtotal += item.totalPrice();
            }
            return money(subtotal);
        }

        double couponDiscount() {
            double discount = 0;
            for (JsonObject coupon : coupons.values()) {
                discount += OrderingCatalog.couponDiscount(coupon, subtotal());
            }
            return money(Math.min(discount, subtotal()));
        }

        double discount() {
            double discount = couponDiscount() + (reward == null ? 0 : reward.get("value").getAsDouble());
            return money(Math.min(discount, subtotal()));
        }

        double tax() {
            return money((subtotal() - discount()) * restaurant.get("taxrate").getAsDouble());
        }

        double deliveryFee() {
            return "delivery".equalsIgnoreCase(type) ? restaurant.get("deliveryfee").getAsDouble() : 0;
        }

        double total() {
            return money(subtotal() - discount() + tax() + deliveryFee() + tip);
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("order_id", id);
            json.addProperty("restaurant_id", restaurant.get("id").getAsString());
            json.addProperty("restaurant_name", text(restaurant, "name"));
            json.addProperty("type", type);
            json.addProperty("when", when);
            json.addProperty("date", date);
            json.addProperty("time", time);
            json.addProperty("asap_lead_time", 20);
            json.addProperty("status", status);
            json.addProperty("created", created);
            json.addProperty("address", address);
            json.addProperty("address_line_2", addressLine2);
            json.addProperty("zip", zip);
            json.addProperty("city", text(restaurant, "city"));
            json.addProperty("state", text(restaurant, "state"));
            JsonArray itemsJson = new JsonArray();
            for (Item item : items) {
                JsonObject itemJson = new JsonObject();
                itemJson.addProperty("id", item.id);
                itemJson.addProperty("menuitem", item.product.get("id").getAsString());
                itemJson.addProperty("name", text(item.product, "name"));
                itemJson.addProperty("category", text(item.product, "category"));
                itemJson.addProperty("quantity", item.quantity);
                itemJson.addProperty("size", item.size);
                itemJson.addProperty("notes", item.notes);
                itemJson.addProperty("price", item.product.get("cost").getAsDouble());
                itemJson.addProperty("opts_price", item.optionsPrice);
                itemJson.addProperty("total_price", item.totalPrice());
                itemJson.addProperty("alcohol", item.product.has("alcohol") && item.product.get("alcohol").getAsBoolean());
                itemJson.add("options", item.options);
                itemsJson.add(itemJson);
            }
            json.add("items", itemsJson);
            JsonArray activeCoupons = new JsonArray();
            JsonArray inactiveCoupons = new JsonArray();
            for (Map.Entry<String, JsonObject> coupon : coupons.entrySet()) {
                JsonObject couponJson = new JsonObject();
                couponJson.addProperty("id", coupon.getKey());
                couponJson.addProperty("code", text(coupon.getValue(), "couponcode"));
                double amount = OrderingCatalog.couponDiscount(coupon.getValue(), subtotal());
                couponJson.addProperty("amount", amount);
                if (amount > 0) {
                    activeCoupons.add(couponJson);
                } else {
                    JsonObject couponId = new JsonObject();
                    couponId.addProperty("$id", coupon.getKey());
                    couponJson.add("_id", couponId);
                    couponJson.addProperty("error", "The order has nothing for the coupon to take off.");
                    inactiveCoupons.add(couponJson);
                }
            }
            json.add("active_coupons", activeCoupons);
            json.add("inactive_coupons", inactiveCoupons);
            JsonArray applied = new JsonArray();
            if (reward != null) {
                applied.add(reward);
            }
            json.add("applied_rewards", applied);
            JsonArray taxes = new JsonArray();
            JsonObject tax = new JsonObject();
            tax.addProperty("name", "Sales Tax");
            tax.addProperty("rate", restaurant.get("taxrate").getAsDouble());
            tax.addProperty("amount", tax());
            taxes.add(tax);
            json.add("taxes", taxes);
            json.addProperty("subtotal", subtotal());
            json.addProperty("coupon_discount", couponDiscount());
            json.addProperty("discount", discount());
            json.addProperty("tax", tax());
            json.addProperty("delivery_fee", deliveryFee());
            json.addProperty("tip", tip);
            json.addProperty("gift_card_number", giftCardNumber);
            json.addProperty("total_amount", total());
            return json;
        }
    }

    public static class Account {
        String id;
        String email;
        Map<String, JsonObject> addresses = new LinkedHashMap<>();
        JsonArray cards = new JsonArray();
        /** The rewards the account holds; a redeemed one is used up when its order is placed. */
        JsonArray rewards;
        List<Order> orders = new ArrayList<>();
    }

    public Account account(String email) {
        return accounts.computeIfAbsent(email, key -> {
            Account account = new Account();
            account.id = "A" + (nextId++);
            account.email = key;
            account.rewards = catalog.odRewards();
            return account;
        });
    }

    /** The user of the request's access token (a grant); guests (no token) get null. */
    public String user(Map<String, String> query) {
        String token = query.getOrDefault("access_token", "");
        if (token.isEmpty()) {
            return null;
        }
        String email = grants.get(token);
        if (email == null) {
            throw new OrderingException(401, "The access token is not valid");
        }
        return email;
    }

    public Order order(String id) {
        Order order = orders.get(id);
        if (order == null) {
            throw OrderingException.notFound("Order " + id);
        }
        return order;
    }

    public JsonElement serve(String method, List<String> path, Map<String, String> query, JsonObject body) {
        String resource = path.isEmpty() ? "" : path.get(0);
        switch (resource) {
            case "oauth":
                return oauth(path, body);
            case "restaurants":
                List<JsonObject> byRef = catalog.restaurantsByRef(path.get(1));
                JsonObject restaurant = byRef.isEmpty() ? catalog.restaurant(path.get(1)) : byRef.get(0);
                return path.size() == 2 ? restaurant : menu();
            case "menuitems":
                return menuItem(catalog.product(Long.parseLong(path.get(1))));
            case "orders":
                return orders(method, path, query, body);
            case "account":
                return account(method, path, query, body);
            default:
                throw OrderingException.notFound("Resource /" + String.join("/", path));
        }
    }

    public JsonElement oauth(List<String> path, JsonObject body) {
        String call = path.size() > 1 ? path.get(1) : "";
        if (call.equals("requestGuestToken.json")) {
            if (text(body, "refresh_token").isEmpty()) {
                throw new OrderingException(401, "A refresh token is required");
            }
            String token = "access-" + (nextId++);
            accessTokens.put(token, text(body, "email"));
            JsonObject reply = new JsonObject();
            reply.addProperty("access_token", token);
            reply.addProperty("refresh_token", "refresh-" + (nextId++));
            reply.addProperty("token_type", "bearer");
            reply.addProperty("expires_in", 3600);
            reply.addProperty("username", text(body, "email"));
            reply.addProperty("printedCardNumber", text(body, "printed_card_number"));
            return reply;
        }
        if (call.equals("requestAuthorizationGrant.json")) {
            String email = accessTokens.get(text(body, "access_token"));
            if (email == null && loyalty != null) {
                email = loyalty.emailOfToken(text(body, "access_token"));
            }
            if (email == null) {
                throw new OrderingException(401, "The access token is not valid");
            }
            String grant = "grant-" + (nextId++);
            grants.put(grant, email.isEmpty() ? text(body, "email") : email);
            JsonObject reply = new JsonObject();
            reply.addProperty("authorizationGrant", grant);
            return reply;
        }
        throw OrderingException.notFound("Resource /" + String.join("/", path));
    }

    /** The menu as Open Dining lists it: one entry per menu item, naming its category. */
    public JsonObject menu() {
        JsonArray menu = new JsonArray();
        for (JsonObject product : catalog.products()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", product.get("id").getAsString());
            item.addProperty("category", text(product, "category"));
            item.addProperty("name", text(product, "name"));
            item.addProperty("description", text(product, "description"));
            item.addProperty("price", product.get("cost").getAsDouble());
            menu.add(item);
        }
        return OrderingOlo.wrap("menu", menu);
    }

    /** A menu item with its option groups; the OlO "Size" group becomes the item's prices. */
    public JsonObject menuItem(JsonObject product) {
        JsonObject item = new JsonObject();
        item.addProperty("id", product.get("id").getAsString());
        item.addProperty("name", text(product, "name"));
        item.addProperty("description", text(product, "description"));
        item.addProperty("alcohol", product.has("alcohol") && product.get("alcohol").getAsBoolean());
        JsonArray groups = new JsonArray();
        JsonArray prices = new JsonArray();
        for (JsonElement groupElement : product.getAsJsonArray("optiongroups")) {
            JsonObject group = groupElement.getAsJsonObject();
            if (text(group, "description").equals("Size")) {
                for (JsonElement option : group.getAsJsonArray("options")) {
                    JsonObject price = new JsonObject();
                    price.addProperty("name", text(option.getAsJsonObject(), "name"));
                    price.addProperty("price", money(product.get("cost").getAsDouble() + option.getAsJsonObject().get("cost").getAsDouble()));
                    price.addProperty("is_default", option.getAsJsonObject().get("isdefault").getAsBoolean());
                    prices.add(price);
                }
                continue;
            }
            JsonObject odGroup = new JsonObject();
            odGroup.addProperty("name", text(group, "description"));
            odGroup.addProperty("min", (int) number(group, "minselects"));
            odGroup.addProperty("max", (int) number(group, "maxselects"));
            odGroup.addProperty("multiselect", number(group, "maxselects") > 1);
            odGroup.addProperty("quantities", false);
            JsonArray options = new JsonArray();
            for (JsonElement option : group.getAsJsonArray("options")) {
                JsonObject odOption = new JsonObject();
                odOption.addProperty("name", text(option.getAsJsonObject(), "name"));
                odOption.addProperty("price", option.getAsJsonObject().get("cost").getAsDouble());
                odOption.addProperty("is_default", option.getAsJsonObject().get("isdefault").getAsBoolean());
                odOption.addProperty("is_disabled", false);
                options.add(odOption);
            }
            odGroup.add("options", options);
            groups.add(odGroup);
        }
        item.add("option_groups", groups);
        item.add("prices", prices);
        item.add("images", new JsonArray());
        return item;
    }

    public JsonElement orders(String method, List<String> path, Map<String, String> query, JsonObject body) {
        String email = user(query);
        if (path.size() == 1 && method.equals("POST")) {
            Order order = new Order();
            order.id = "OD" + (nextId++);
            order.email = email;
            order.restaurant = catalog.restaurant(text(body, "restaurant_id"));
            order.type = text(body, "type").isEmpty() ? "pickup" : text(body, "type");
            order.created = LocalDateTime.now().format(OrderingOlo.TIME_WANTED);
            if (order.type.equalsIgnoreCase("delivery")) {
                setAddress(order, body);
            }
            orders.put(order.id, order);
            return order.toJson();
        }
        Order order = order(path.get(1));
        String part = path.size() > 2 ? path.get(2) : "";
        switch (part + " " + method) {
            case " GET":
                return order.toJson();
            case " POST":
                if (body.has("type")) {
                    String type = text(body, "type");
                    if (type.equalsIgnoreCase("delivery") && !order.restaurant.get("delivery").getAsBoolean()) {
                        throw OrderingException.invalid(text(order.restaurant, "name") + " does not deliver");
                    }
                    order.type = type;
                }
                if (body.has("date")) {
                    order.when = "later";
                    order.date = text(body, "date");
                }
                if (body.has("time")) {
                    order.when = "later";
                    order.time = text(body, "time");
                }
                if (body.has("coupon")) {
                    order.coupons.put("C" + (nextId++), catalog.coupon(text(body, "coupon")));
                }
                if (body.has("tip")) {
                    order.tip = money(number(body, "tip"));
                }
                return order.toJson();
            case "items POST":
                order.items.add(item(body));
                return order.toJson();
            case "items DELETE":
                if (!order.items.removeIf(item -> item.id.equals(path.get(3)))) {
                    throw OrderingException.notFound("Order item " + path.get(3));
                }
                return order.toJson();
            case "coupons POST":
                order.coupons.put("C" + (nextId++), catalog.coupon(text(body, "code")));
                return order.toJson();
            case "coupons DELETE":
                if (order.coupons.remove(path.get(3)) == null) {
                    throw OrderingException.notFound("Coupon " + path.get(3));
                }
                return order.toJson();
            case "delivery_address POST":
                if (!order.restaurant.get("delivery").getAsBoolean()) {
                    throw OrderingException.invalid(text(order.restaurant, "name") + " does not deliver");
                }
                setAddress(order, body);
                order.type = "delivery";
                return order.toJson();
            case "validate POST":
                validate(order);
                JsonObject valid = new JsonObject();
                valid.addProperty("valid", true);
                valid.addProperty("total_amount", order.total());
                return valid;
            case "submit POST":
                validate(order);
                pay(order, body);
                order.status = "submitted";
                if (order.email != null) {
                    account(order.email).orders.add(0, order);
                    if (order.reward != null) {
                        account(order.email).rewards.remove(order.reward);
                    }
                }
                return order.toJson();
            case "reset_gift_card POST":
                order.giftCardNumber = "";
                return order.toJson();
            case "applicable_rewards GET":
                return applicableRewards(order, email);
            case "redeem_rewards POST":
                order.reward = null;
                String key = text(body, "reward");
                if (!key.isEmpty()) {
                    for (JsonElement reward : applicableRewards(order, email)) {
                        if (text(reward.getAsJsonObject(), "key").equals(key)) {
                            order.reward = reward.getAsJsonObject();
                        }
                    }
                    if (order.reward == null) {
                        throw OrderingException.invalid("The reward " + key + " does not apply to this order");
                    }
                }
                return order.toJson();
            case "feedback POST":
                boolean rated = false;
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    if (!field.getKey().equals("comment")) {
                        int rating = (int) number(body, field.getKey());
                        if (rating < 1 || rating > 5) {
                            throw OrderingException.invalid("The " + field.getKey() + " rating must be between 1 and 5");
                        }
                        rated = true;
                    }
                }
                if (!rated) {
                    throw OrderingException.invalid("A rating is required");
                }
                order.feedback = body;
                return success();
            case "resend_receipt POST":
                String receiptEmail = text(body, "email");
                if (!receiptEmail.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
                    throw OrderingException.invalid("Not an e-mail address: " + receiptEmail);
                }
                if (!order.status.equals("submitted")) {
                    throw OrderingException.invalid("The order has not been placed yet");
                }
                order.receipts.add(receiptEmail);
                return success();
            default:
                throw OrderingException.notFound("Resource /" + String.join("/", path));
        }
    }

    /**
     * The user's rewards that apply to the order: one naming a product needs it in the order, one
     * with a minimum needs that subtotal. Guests have none.
     */
    public JsonArray applicableRewards(Order order, String email) {
        JsonArray applicable = new JsonArray();
        if (email == null) {
            return applicable;
        }
        for (JsonElement element : account(email).rewards) {
            JsonObject reward = element.getAsJsonObject();
            boolean hasProduct = !reward.has("product") || order.items.stream()
                    .anyMatch(item -> item.product.get("id").getAsLong() == reward.get("product").getAsLong());
            if (hasProduct && order.subtotal() >= number(reward, "minimum")) {
                applicable.add(reward);
            }
        }
        return applicable;
    }

    /**
     * An order item from {"id", "quantity", "size", "notes", "options": [{"key", "value": [{"name", "quantity"}]}]};
     * a group with nothing chosen comes without its key and value.
     */
    public Item item(JsonObject request) {
        Item item = new Item();
        item.id = "I" + (nextId++);
        item.product = catalog.product(Long.parseLong(text(request, "id")));
        item.quantity = request.has("quantity") ? request.get("quantity").getAsInt() : 1;
        if (item.quantity < 1) {
            throw OrderingException.invalid("The quantity must be at least 1");
        }
        item.size = text(request, "size");
        item.notes = text(request, "notes");
        item.options = request.has("options") ? request.getAsJsonArray("options") : new JsonArray();
        JsonObject odItem = menuItem(item.product);
        if (!item.size.isEmpty()) {
            boolean known = false;
            for (JsonElement price : odItem.getAsJsonArray("prices")) {
                if (text(price.getAsJsonObject(), "name").equalsIgnoreCase(item.size)) {
                    item.optionsPrice += money(price.getAsJsonObject().get("price").getAsDouble() - item.product.get("cost").getAsDouble());
                    known = true;
                }
            }
            if (!known) {
                throw OrderingException.invalid("Size " + item.size + " is not offered with " + text(item.product, "name"));
            }
        }
        for (JsonElement optionElement : item.options) {
            JsonObject option = optionElement.getAsJsonObject();
            if (!option.has("value")) {
                continue;
            }
            JsonObject group = null;
            for (JsonElement candidate : odItem.getAsJsonArray("option_groups")) {
                if (text(candidate.getAsJsonObject(), "name").equalsIgnoreCase(text(option, "key"))) {
                    group = candidate.getAsJsonObject();
                }
            }
            if (group == null) {
                throw OrderingException.invalid("Options " + text(option, "key") + " are not offered with " + text(item.product, "name"));
            }
            for (JsonElement valueElement : option.getAsJsonArray("value")) {
                JsonObject value = valueElement.getAsJsonObject();
                JsonObject chosen = null;
                for (JsonElement candidate : group.getAsJsonArray("options")) {
                    if (text(candidate.getAsJsonObject(), "name").equalsIgnoreCase(text(value, "name"))) {
                        chosen = candidate.getAsJsonObject();
                    }
                }
                if (chosen == null) {
                    throw OrderingException.invalid(text(value, "name") + " is not offered with " + text(item.product, "name"));
                }
                int quantity = value.has("quantity") ? Math.max(1, value.get("quantity").getAsInt()) : 1;
                item.optionsPrice += chosen.get("price").getAsDouble() * quantity;
            }
        }
        item.optionsPrice = money(item.optionsPrice);
        return item;
    }

    /** Pays the order: by a saved card of the user, a new card (kept on the user's account) or in store ("cash"). */
    public void pay(Order order, JsonObject payment) {
        String method = text(payment, "billingmethod");
        Account account = order.email == null ? null : account(order.email);
        if (method.equals("billingaccount")) {
            boolean known = false;
            for (JsonElement card : account == null ? new JsonArray() : account.cards) {
                known |= text(card.getAsJsonObject(), "token").equals(text(payment, "billingaccountid"));
            }
            if (!known) {
                throw OrderingException.invalid("Unknown card " + text(payment, "billingaccountid"));
            }
        } else if (method.equals("creditcard")) {
            OrderingOlo.checkCard(payment);
            if (account != null) {
                String number = text(payment, "cardnumber");
                JsonObject card = new JsonObject();
                card.addProperty("token", "card-" + (nextId++));
                card.addProperty("card_type", OrderingOlo.cardType(number));
                card.addProperty("last_4", number.substring(number.length() - 4));
                account.cards.add(card);
            }
        } else if (!method.equals("cash")) {
            throw OrderingException.invalid("A payment method is required");
        }
    }

    public void setAddress(Order order, JsonObject body) {
        order.address = text(body, "address");
        order.addressLine2 = text(body, "address_line_2");
        order.zip = text(body, "zip");
    }

    public void validate(Order order) {
        if (order.items.isEmpty()) {
            throw OrderingException.invalid("An order must contain at least one product");
        }
        if ("delivery".equalsIgnoreCase(order.type)) {
            if (order.address.isEmpty()) {
                throw OrderingException.invalid("A delivery address is required");
            }
            double minimum = order.restaurant.get("minimumdeliveryorder").getAsDouble();
            if (order.subtotal() < minimum) {
                throw OrderingException.invalid("The minimum delivery order is $" + String.format("%.2f", minimum));
            }
        }
    }

    public JsonElement account(String method, List<String> path, Map<String, String> query, JsonObject body) {
        String email = user(query);
        if (email == null) {
            throw new OrderingException(401, "Sign in to use the account");
        }
        Account account = account(email);
        String part = path.size() > 1 ? path.get(1) : "";
        switch (part + " " + method) {
            case " GET":
                JsonObject json = new JsonObject();
                json.addProperty("id", account.id);
                json.addProperty("email", account.email);
                JsonObject member = members.apply(account.email);
                String firstName = member == null ? "" : text(member, "firstName");
                String lastName = member == null ? "" : text(member, "lastName");
                String fullName = (firstName + " " + lastName).trim();
                json.addProperty("name", fullName.isEmpty() ? account.email : fullName);
                json.addProperty("first_name", firstName);
                json.addProperty("last_name", lastName);
                json.add("addresses", OrderingOlo.array(account.addresses.values()));
                json.add("cards", account.cards);
                return json;
            case "orders GET":
                JsonArray past = new JsonArray();
                for (Order order : account.orders) {
                    past.add(order.toJson());
                }
                return past;
            case "addresses POST":
                if (path.size() == 3 && path.get(2).equals("validate")) {
                    return validateAddress(body);
                }
                JsonObject address = body.deepCopy();
                address.addProperty("id", "AD" + (nextId++));
                account.addresses.put(address.get("id").getAsString(), address);
                JsonObject added = new JsonObject();
                added.addProperty("success", true);
                added.add("address", address);
                return added;
            case "addresses DELETE":
                if (account.addresses.remove(path.get(2)) == null) {
                    throw OrderingException.notFound("Address " + path.get(2));
                }
                return success();
            case "cards DELETE":
                for (int i = 0; i < account.cards.size(); i++) {
                    if (text(account.cards.get(i).getAsJsonObject(), "token").equals(path.get(2))) {
                        account.cards.remove(i);
                        return success();
                    }
                }
                throw OrderingException.notFound("Card " + path.get(2));
            default:
                throw OrderingException.notFound("Resource /" + String.join("/", path));
        }
    }

    /**
     * Locates an address: it needs a house number and a street, and a 5-digit zip; a restaurant
     * delivers to the zips it lists.
     */
    public JsonObject validateAddress(JsonObject body) {
        JsonObject reply = new JsonObject();
        Matcher street = STREET.matcher(text(body, "address"));
        String zip = text(body, "zip").trim();
        boolean located = street.matches() && zip.matches("\\d{5}");
        reply.addProperty("located", located);
        reply.addProperty("house_number", located ? street.group(1) : "");
        reply.addProperty("street", located ? street.group(2) : "");
        reply.addProperty("city", text(body, "address_line_2"));
        reply.addProperty("zip", zip);
        boolean canDeliver = false;
        if (located && body.has("restaurant_id")) {
            JsonObject restaurant = catalog.restaurant(text(body, "restaurant_id"));
            for (JsonElement deliveryZip : restaurant.getAsJsonArray("deliveryzips")) {
                canDeliver |= deliveryZip.getAsString().equals(zip);
            }
        }
        reply.addProperty("can_deliver", canDeliver);
        return reply;
    }

    public static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }
}
