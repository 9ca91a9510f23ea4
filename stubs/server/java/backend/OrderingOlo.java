/*
 * Handles requests as JSON, routed by serve on the first path segment: restaurants and the menu
 * come from the catalog, while baskets, users and orders live in maps on this object and share one
 * nextId counter. Each basket line is built by line, which checks the chosen options against the
 * product's option groups. The basket's toJson works out the subtotal, discount (coupon plus
 * rewards, capped at the subtotal), tax, hand-off charge, tip and total again each time it is
 * called. Signed-in calls find the user through the loyalty server's token, so loyalty must be set
 * first. submit validates the basket, checks the payment, uses up the applied rewards, stores the
 * order and drops the basket.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.OrderingCatalog.money;
import static backend.OrderingCatalog.number;
import static backend.OrderingCatalog.text;

/**
 * The OlO ordering API (/olo/v1.1/...): restaurants, menu and modifiers from the seed; baskets
 * whose totals are computed from product and option prices, coupon, rewards, tax, hand-off charge
 * and tip; baskets made from a past order; users' favourite restaurants, saved orders, recent
 * orders, billing accounts, gift card balances and loyalty schemes; placed orders and their feedback.
 */
public class OrderingOlo {

    public static final DateTimeFormatter TIME_WANTED = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");

    public final OrderingCatalog catalog;
    public final Map<String, Basket> baskets = new LinkedHashMap<>();
    /** The users, by the loyalty card their access token was issued for. */
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** The loyalty server, which issues the users' access tokens. */
    public LoyaltyApi loyalty;
    public long nextId = 1;

    public OrderingOlo(OrderingCatalog catalog) {
        this.catalog = catalog;
    }

    /** One line of a basket: a product, its chosen options and quantity. */
    public static class Line {
        long id;
        JsonObject product;
        List<JsonObject> options = new ArrayList<>();
        int quantity;
        String specialInstructions;
        String recipient;

        double unitCost() {
            double cost = product.get("cost").getAsDouble();
            for (JsonObject option : options) {
                cost += option.get("cost").getAsDouble();
            }
            return cost;
        }

        double totalCost() {
            return money(unitCost() * quantity);
        }
    }

    /** A basket at a restaurant. */
    public class Basket {
        String id;
        JsonObject restaurant;
        /** The signed-in user, null for a guest. */
        User user;
        List<Line> lines = new ArrayList<>();
        String deliveryMode = "pickup";
        JsonObject deliveryAddress;
        String timeWanted;
        JsonObject coupon;
        double tip;
        Map<Long, JsonObject> rewards = new LinkedHashMap<>();

        double subtotal() {
            double subtotal = 0;
            for (Line line : lines) {
                subtotal += line.totalCost();
            }
            return money(subtotal);
        }

        double couponDiscount() {
            return coupon == null ? 0 : OrderingCatalog.couponDiscount(coupon, subtotal());
        }

        double discount() {
            double discount = couponDiscount();
            for (JsonObject reward : rewards.values()) {
                discount += reward.get("value").getAsDouble();
            }
            return money(Math.min(discount, subtotal()));
        }

        double salesTax() {
            return money((subtotal() - discount()) * restaurant.get("taxrate").getAsDouble());
        }

        double handOffCharge() {
            return isDelivery() ? restaurant.get("deliveryfee").getAsDouble() : 0;
        }

        boolean isDelivery() {
            return deliveryMode.equalsIgnoreCase("delivery") || deliveryMode.equalsIgnoreCase("dispatch");
        }

        double total() {
            return money(subtotal() - discount() + salesTax() + handOffCharge() + tip);
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("vendorid", restaurant.get("id").getAsString());
            json.addProperty("deliverymode", deliveryMode);
            json.addProperty("timemode", timeWanted == null ? "asap" : "advance");
            if (timeWanted == null) {
                json.add("timewanted", JsonNull.INSTANCE);
            } else {
                json.addProperty("timewanted", timeWanted);
            }
            json.addProperty("leadtimeestimateminutes", 20);
            json.addProperty("subtotal", subtotal());
            json.addProperty("salestax", salesTax());
            json.addProperty("customerhandoffcharge", handOffCharge());
            json.addProperty("tip", tip);
            json.addProperty("discount", discount());
            json.addProperty("coupondiscount", couponDiscount() == 0 ? (Number) 0 : couponDiscount());
            json.addProperty("total", total());
            if (coupon == null) {
                json.add("coupon", JsonNull.INSTANCE);
            } else {
                JsonObject couponJson = new JsonObject();
                couponJson.addProperty("couponcode", text(coupon, "couponcode"));
                couponJson.addProperty("description", text(coupon, "description"));
                json.add("coupon", couponJson);
            }
            json.add("deliveryaddress", deliveryAddress == null ? JsonNull.INSTANCE : deliveryAddress);
            JsonArray products = new JsonArray();
            for (Line line : lines) {
                JsonObject product = new JsonObject();
                product.addProperty("id", line.id);
                product.addProperty("productId", line.product.get("id").getAsLong());
                product.addProperty("name", text(line.product, "name"));
                product.addProperty("quantity", line.quantity);
                product.addProperty("basecost", line.product.get("cost").getAsDouble());
                product.addProperty("totalcost", line.totalCost());
                product.addProperty("specialinstructions", line.specialInstructions);
                product.addProperty("recipient", line.recipient);
                product.addProperty("customdata", "");
                product.addProperty("alcohol", line.product.has("alcohol") && line.product.get("alcohol").getAsBoolean());
                JsonArray choices = new JsonArray();
                for (JsonObject option : line.options) {
                    JsonObject choice = new JsonObject();
                    choice.addProperty("optionid", option.get("id").getAsLong());
                    choice.addProperty("name", text(option, "name"));
                    choice.addProperty("cost", option.get("cost").getAsDouble());
                    choice.addProperty("quantity", 1);
                    choices.add(choice);
                }
                product.add("choices", choices);
                products.add(product);
            }
            json.add("products", products);
            JsonArray applied = new JsonArray();
            for (JsonObject reward : rewards.values()) {
                JsonObject appliedReward = reward.deepCopy();
                appliedReward.addProperty("membershipid", catalog.loyalty().get("membershipid").getAsLong());
                appliedReward.addProperty("applied", true);
                applied.add(appliedReward);
            }
            json.add("appliedrewards", applied);
            JsonArray taxes = new JsonArray();
            JsonObject tax = new JsonObject();
            tax.addProperty("label", "Sales Tax");
            tax.addProperty("tax", salesTax());
            taxes.add(tax);
            json.add("taxes", taxes);
            return json;
        }
    }

    /** What the API keeps for a user (by loyalty card): the cards saved on file and the loyalty rewards left. */
    public class User {
        Map<String, JsonObject> favouriteLocations = new LinkedHashMap<>();
        JsonArray faves = new JsonArray();
        List<JsonObject> recentOrders = new ArrayList<>();
        JsonArray billingAccounts = new JsonArray();
        JsonArray rewards = catalog.loyalty().getAsJsonArray("rewards");
    }

    /** The user of an access token that the loyalty server issued. */
    public User user(String authToken) {
        String card = authToken == null || authToken.isEmpty() || loyalty == null ? null : loyalty.cardOfToken(authToken);
        if (card == null) {
            throw new OrderingException(401, "A user token of the loyalty server is required");
        }
        User user = users.get(card);
        if (user == null) {
            user = new User();
            users.put(card, user);
        }
        return user;
    }

    public Basket basket(String id) {
        Basket basket = baskets.get(id);
        if (basket == null) {
            throw OrderingException.notFound("Basket " + id);
        }
        return basket;
    }

    public JsonElement serve(String method, List<String> path, Map<String, String> query, JsonObject body) {
        String resource = path.isEmpty() ? "" : path.get(0);
        switch (resource) {
            case "restaurants":
                return restaurants(method, path, query);
            case "products":
                if (path.size() == 3 && path.get(2).equals("modifiers")) {
                    JsonObject modifiers = new JsonObject();
                    modifiers.addProperty("imagepath", text(catalog.menu(), "imagepath"));
                    modifiers.add("optiongroups", catalog.product(Long.parseLong(path.get(1))).getAsJsonArray("optiongroups"));
                    return modifiers;
                }
                break;
            case "baskets":
                return baskets(method, path, query, body);
            case "users":
                if (path.size() >= 3) {
                    return users(method, path, query, body);
                }
                break;
            case "orders":
                if (path.size() >= 2) {
                    return orders(method, path, body);
                }
                break;
            default:
                break;
        }
        throw OrderingException.notFound("Resource /" + String.join("/", path));
    }

    public JsonElement restaurants(String method, List<String> path, Map<String, String> query) {
        if (path.size() == 1) {
            return wrap("restaurants", catalog.restaurants());
        }
        if (path.get(1).equals("near")) {
            double lat = Double.parseDouble(query.getOrDefault("lat", "0"));
            double lng = Double.parseDouble(query.getOrDefault("long", "0"));
            double radius = Double.parseDouble(query.getOrDefault("radius", "25"));
            JsonArray near = new JsonArray();
            for (JsonElement element : catalog.restaurants()) {
                JsonObject restaurant = element.getAsJsonObject();
                double miles = miles(lat, lng, number(restaurant, "latitude"), number(restaurant, "longitude"));
                if (miles <= radius) {
                    restaurant.addProperty("distance", money(miles));
                    near.add(restaurant);
                }
            }
            return wrap("restaurants", near);
        }
        if (path.get(1).equals("byref") && path.size() == 3) {
            JsonArray found = new JsonArray();
            for (JsonObject restaurant : catalog.restaurantsByRef(path.get(2))) {
                found.add(restaurant);
            }
            return wrap("restaurants", found);
        }
        JsonObject restaurant = catalog.restaurant(path.get(1));
        if (path.size() == 2) {
            return restaurant;
        }
        if (path.get(2).equals("menu")) {
            return catalog.menu();
        }
        throw OrderingException.notFound("Resource /" + String.join("/", path));
    }

    public JsonElement baskets(String method, List<String> path, Map<String, String> query, JsonObject body) {
        if (path.size() == 2 && path.get(1).equals("create") && method.equals("POST")) {
            Basket basket = new Basket();
            basket.id = "B" + (nextId++);
            basket.restaurant = catalog.restaurant(text(body, "vendorid"));
            basket.user = text(body, "authtoken").isEmpty() ? null : user(text(body, "authtoken"));
            baskets.put(basket.id, basket);
            return basket.toJson();
        }
        if (path.size() == 2 && path.get(1).equals("createfromorder") && method.equals("POST")) {
            return createFromOrder(query.getOrDefault("authtoken", ""), text(body, "id"));
        }
        Basket basket = basket(path.get(1));
        String part = path.size() > 2 ? path.get(2) : "";
        switch (part + " " + method) {
            case " GET":
                return basket.toJson();
            case "products POST":
                basket.lines.add(line(basket, body));
                return basket.toJson();
            case "products DELETE":
                long lineId = Long.parseLong(path.get(3));
                if (!basket.lines.removeIf(line -> line.id == lineId)) {
                    throw OrderingException.notFound("Basket product " + lineId);
                }
                return basket.toJson();
            case "timewanted PUT":
                LocalDateTime wanted = LocalDateTime.of(body.get("year").getAsInt(), body.get("month").getAsInt(),
                        body.get("day").getAsInt(), body.get("hour").getAsInt(), body.get("minute").getAsInt());
                LocalDateTime latest = LocalDateTime.now().plusDays(basket.restaurant.get("advanceorderdays").getAsLong());
                if (wanted.isBefore(LocalDateTime.now()) || wanted.isAfter(latest)) {
                    throw OrderingException.invalid("The time wanted must be between now and "
                            + basket.restaurant.get("advanceorderdays").getAsLong() + " days ahead");
                }
                basket.timeWanted = wanted.format(TIME_WANTED);
                return basket.toJson();
            case "timewanted DELETE":
                basket.timeWanted = null;
                return basket.toJson();
            case "deliverymode PUT":
                String mode = text(body, "deliverymode");
                if ((mode.equalsIgnoreCase("delivery") || mode.equalsIgnoreCase("dispatch"))
                        && !basket.restaurant.get("candeliver").getAsBoolean()) {
                    throw OrderingException.invalid(text(basket.restaurant, "name") + " does not deliver");
                }
                basket.deliveryMode = mode.toLowerCase(Locale.ROOT);
                return basket.toJson();
            case "deliveryaddress PUT":
            case "dispatchaddress PUT":
                if (!basket.restaurant.get("candeliver").getAsBoolean()) {
                    throw OrderingException.invalid(text(basket.restaurant, "name") + " does not deliver");
                }
                basket.deliveryAddress = body;
                basket.deliveryMode = part.equals("dispatchaddress") ? "dispatch" : "delivery";
                return basket.toJson();
            case "coupon PUT":
                if (!basket.restaurant.get("supportscoupons").getAsBoolean()) {
                    throw OrderingException.invalid("Coupons are not accepted here");
                }
                basket.coupon = catalog.coupon(text(body, "couponcode"));
                return basket.toJson();
            case "coupon DELETE":
                basket.coupon = null;
                return basket.toJson();
            case "tip PUT":
                double tip = number(body, "amount");
                if (tip < 0) {
                    throw OrderingException.invalid("The tip can't be negative");
                }
                basket.tip = money(tip);
                return basket.toJson();
            case "validate POST":
                validate(basket);
                JsonObject valid = new JsonObject();
                valid.addProperty("basketid", basket.id);
                valid.addProperty("subtotal", basket.subtotal());
                valid.addProperty("tax", basket.salesTax());
                valid.addProperty("customerhandoffcharge", basket.handOffCharge());
                valid.addProperty("total", basket.total());
                return valid;
            case "transfer PUT":
                basket.restaurant = catalog.restaurant(text(body, "vendorid"));
                if (basket.isDelivery() && !basket.restaurant.get("candeliver").getAsBoolean()) {
                    basket.deliveryMode = "pickup";
                    basket.deliveryAddress = null;
                }
                return basket.toJson();
            case "upsell GET":
                return upsell(basket);
            case "upsell POST":
                for (JsonElement item : body.getAsJsonArray("items")) {
                    JsonObject product = new JsonObject();
                    product.addProperty("productid", item.getAsJsonObject().get("id").getAsLong());
                    product.addProperty("quantity", item.getAsJsonObject().get("quantity").getAsInt());
                    basket.lines.add(line(basket, product));
                }
                return basket.toJson();
            case "loyaltyrewards PUT":
                for (JsonElement reference : body.getAsJsonArray("references")) {
                    JsonObject reward = reward(basket.user, reference.getAsLong());
                    basket.rewards.put(reward.get("rewardid").getAsLong(), reward);
                }
                return basket.toJson();
            case "loyaltyrewards DELETE":
                basket.rewards.remove(Long.parseLong(path.get(3)));
                return basket.toJson();
            case "billingschemes GET":
                return billingSchemes(basket);
            case "submit POST":
                return submit(basket, body);
            default:
                throw OrderingException.notFound("Resource /" + String.join("/", path));
        }
    }

    /** A new basket at the order's restaurant with the user's past order's products, priced from the menu. */
    public JsonObject createFromOrder(String authToken, String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null || (!authToken.isEmpty() && !user(authToken).recentOrders.contains(order))) {
            throw OrderingException.notFound("Order " + orderId);
        }
        Basket basket = new Basket();
        basket.id = "B" + (nextId++);
        basket.restaurant = catalog.restaurant(text(order, "vendorid"));
        basket.user = authToken.isEmpty() ? null : user(authToken);
        for (JsonElement element : order.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            JsonObject request = new JsonObject();
            request.addProperty("productid", product.get("productId").getAsLong());
            request.addProperty("quantity", product.get("quantity").getAsInt());
            request.addProperty("specialinstructions", text(product, "specialinstructions"));
            request.addProperty("recipient", text(product, "recipient"));
            List<String> options = new ArrayList<>();
            for (JsonElement choice : product.getAsJsonArray("choices")) {
                options.add(choice.getAsJsonObject().get("optionid").getAsString());
            }
            request.addProperty("options", String.join(",", options));
            basket.lines.add(line(basket, request));
        }
        baskets.put(basket.id, basket);
        return basket.toJson();
    }

    /** A basket line from {"productid", "quantity", "options": "id,id", ...}, checked against the menu. */
    public Line line(Basket basket, JsonObject request) {
        Line line = new Line();
        line.id = nextId++;
        line.product = catalog.product(request.get("productid").getAsLong());
        line.quantity = request.has("quantity") ? request.get("quantity").getAsInt() : 1;
        if (line.quantity < 1) {
            throw OrderingException.invalid("The quantity must be at least 1");
        }
        line.specialInstructions = text(request, "specialinstructions");
        line.recipient = text(request, "recipient");
        Set<String> chosen = new HashSet<>();
        for (String optionId : text(request, "options").split(",")) {
            if (!optionId.trim().isEmpty()) {
                chosen.add(optionId.trim());
            }
        }
        for (JsonElement groupElement : line.product.getAsJsonArray("optiongroups")) {
            JsonObject group = groupElement.getAsJsonObject();
            int selected = 0;
            for (JsonElement option : group.getAsJsonArray("options")) {
                if (chosen.remove(option.getAsJsonObject().get("id").getAsString())) {
                    line.options.add(option.getAsJsonObject());
                    selected++;
                }
            }
            int min = (int) number(group, "minselects");
            int max = (int) number(group, "maxselects");
            if ((group.get("mandatory").getAsBoolean() && selected < Math.max(1, min)) || selected < min) {
                throw OrderingException.invalid("Please choose " + text(group, "description") + " for " + text(line.product, "name"));
            }
            if (max > 0 && selected > max) {
                throw OrderingException.invalid("At most " + max + " " + text(group, "description") + " for " + text(line.product, "name"));
            }
        }
        if (!chosen.isEmpty()) {
            throw OrderingException.invalid("Options " + chosen + " are not offered with " + text(line.product, "name"));
        }
        return line;
    }

    public void validate(Basket basket) {
        if (basket.lines.isEmpty()) {
            throw OrderingException.invalid("An order must contain at least one product");
        }
        if (basket.isDelivery()) {
            if (basket.deliveryAddress == null) {
                throw OrderingException.invalid("A delivery address is required");
            }
            double minimum = basket.restaurant.get("minimumdeliveryorder").getAsDouble();
            if (basket.subtotal() < minimum) {
                throw OrderingException.invalid("The minimum delivery order is $" + String.format("%.2f", minimum));
            }
        } else if (basket.subtotal() < basket.restaurant.get("minimumtakeoutorder").getAsDouble()) {
            throw OrderingException.invalid("The minimum order is $"
                    + String.format("%.2f", basket.restaurant.get("minimumtakeoutorder").getAsDouble()));
        }
    }

    public JsonObject upsell(Basket basket) {
        JsonObject upsell = catalog.seed.getAsJsonObject("upsell");
        JsonArray items = new JsonArray();
        for (JsonElement productId : upsell.getAsJsonArray("products")) {
            JsonObject product = catalog.product(productId.getAsLong());
            JsonObject item = new JsonObject();
            item.addProperty("id", product.get("id").getAsLong());
            item.addProperty("name", text(product, "name"));
            item.addProperty("cost", String.format("%.2f", product.get("cost").getAsDouble()));
            item.addProperty("minquantity", 1);
            item.addProperty("maxquantity", 10);
            items.add(item);
        }
        JsonObject group = new JsonObject();
        group.addProperty("title", text(upsell, "title"));
        group.add("items", items);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return wrap("groups", groups);
    }

    public JsonObject billingSchemes(Basket basket) {
        JsonArray schemes = new JsonArray();
        JsonObject card = new JsonObject();
        card.addProperty("id", 1);
        card.addProperty("name", "Credit Card");
        card.addProperty("type", "creditcard");
        card.addProperty("cancheckbalance", false);
        card.addProperty("supportsfulladdresscollection", "false");
        card.add("accounts", basket.user == null ? new JsonArray() : basket.user.billingAccounts);
        card.add("fields", new JsonArray());
        schemes.add(card);
        JsonObject gift = new JsonObject();
        gift.addProperty("id", 2);
        gift.addProperty("name", "Gift Card");
        gift.addProperty("type", "giftcard");
        gift.addProperty("cancheckbalance", true);
        gift.addProperty("supportsfulladdresscollection", "false");
        gift.add("accounts", new JsonArray());
        JsonArray fields = new JsonArray();
        for (String name : new String[]{"cardnumber", "pin"}) {
            JsonObject field = new JsonObject();
            field.addProperty("name", name);
            field.addProperty("label", name.equals("cardnumber") ? "Card number" : "PIN");
            field.addProperty("type", "text");
            field.addProperty("required", true);
            fields.add(field);
        }
        gift.add("fields", fields);
        schemes.add(gift);
        return wrap("billingschemes", schemes);
    }

    /**
     * Places the basket's order: paid by a saved account, a new card (kept on file for a user),
     * a gift card ("storedvalue", whose balance it takes) or in store ("cash"). The applied
     * rewards are used up.
     */
    public JsonObject submit(Basket basket, JsonObject payment) {
        validate(basket);
        for (JsonObject reward : basket.rewards.values()) {
            reward(basket.user, reward.get("reference").getAsLong());
        }
        String method = text(payment, "billingmethod");
        if (method.equals("billingaccount")) {
            String accountId = text(payment, "billingaccountid");
            boolean known = false;
            if (basket.user != null) {
                for (JsonElement account : basket.user.billingAccounts) {
                    known |= text(account.getAsJsonObject(), "accountid").equals(accountId);
                }
            }
            if (!known) {
                throw OrderingException.invalid("Unknown billing account " + accountId);
            }
        } else if (method.equals("storedvalue")) {
            catalog.takeFromGiftCard(text(payment, "cardnumber"), text(payment, "pin"), basket.total());
        } else if (method.equals("creditcard")) {
            checkCard(payment);
            if (basket.user != null) {
                saveCard(basket.user, payment);
            }
        } else if (!method.equals("cash")) {
            throw OrderingException.invalid("A payment method is required");
        }
        for (Long rewardId : basket.rewards.keySet()) {
            useReward(basket.user, rewardId);
        }
        JsonObject order = basket.toJson();
        String orderId = "O" + (nextId++);
        order.addProperty("id", orderId);
        order.addProperty("oloid", orderId);
        order.addProperty("orderref", basket.id);
        order.addProperty("status", "In Progress");
        order.addProperty("vendorname", text(basket.restaurant, "name"));
        order.addProperty("vendorextref", text(basket.restaurant, "extref"));
        order.addProperty("timeplaced", LocalDateTime.now().format(TIME_WANTED));
        order.addProperty("readytime", LocalDateTime.now().plusMinutes(20).format(TIME_WANTED));
        orders.put(orderId, order);
        if (basket.user != null) {
            basket.user.recentOrders.add(0, order);
        }
        baskets.remove(basket.id);
        return order;
    }

    /** Checks a new card as the loyalty server does: its number's check digit, an expiry not past, a 3- or 4-digit security code. */
    public static void checkCard(JsonObject payment) {
        if (!LoyaltyApi.luhn(text(payment, "cardnumber"))) {
            throw OrderingException.invalid("Not a valid card number");
        }
        int month = (int) number(payment, "expirymonth");
        if (month < 1 || month > 12) {
            throw OrderingException.invalid("The expiry month is not valid");
        }
        if (YearMonth.of((int) number(payment, "expiryyear"), month).isBefore(YearMonth.now())) {
            throw OrderingException.invalid("The card has expired");
        }
        if (!text(payment, "cvv").matches("\\d{3,4}")) {
            throw OrderingException.invalid("Not a valid security code");
        }
    }

    /** The card's brand, from its first digits. */
    public static String cardType(String number) {
        return number.startsWith("4") ? "Visa" : number.startsWith("5") ? "Mastercard"
                : number.startsWith("34") || number.startsWith("37") ? "Amex" : number.startsWith("6") ? "Discover" : "Card";
    }

    /** Keeps a checked card on the user's file as a billing account, once. */
    public void saveCard(User user, JsonObject payment) {
        String number = text(payment, "cardnumber");
        String suffix = number.substring(number.length() - 4);
        String expiration = String.format("%04d-%02d", (int) number(payment, "expiryyear"), (int) number(payment, "expirymonth"));
        for (JsonElement saved : user.billingAccounts) {
            if (text(saved.getAsJsonObject(), "cardsuffix").equals(suffix) && text(saved.getAsJsonObject(), "expiration").equals(expiration)) {
                return;
            }
        }
        JsonObject account = new JsonObject();
        account.addProperty("accountid", nextId++);
        account.addProperty("accounttype", "creditcard");
        account.addProperty("cardtype", cardType(number));
        account.addProperty("cardsuffix", suffix);
        account.addProperty("description", cardType(number) + " ending in " + suffix);
        account.addProperty("expiration", expiration);
        account.addProperty("removable", true);
        user.billingAccounts.add(account);
    }

    /** The user's loyalty reward of the reference; a guest has none, and a used-up one is gone. */
    public JsonObject reward(User user, long reference) {
        for (JsonElement reward : user == null ? new JsonArray() : user.rewards) {
            if (reward.getAsJsonObject().get("reference").getAsLong() == reference) {
                return reward.getAsJsonObject().deepCopy();
            }
        }
        throw OrderingException.invalid("The reward " + reference + " is not available");
    }

    /** Uses one of the user's reward up: one less is available, and with none left it is gone. */
    public void useReward(User user, long rewardId) {
        for (int i = 0; i < user.rewards.size(); i++) {
            JsonObject reward = user.rewards.get(i).getAsJsonObject();
            if (reward.get("rewardid").getAsLong() == rewardId) {
                int left = reward.get("quantityavailable").getAsInt() - 1;
                if (left > 0) {
                    reward.addProperty("quantityavailable", left);
                } else {
                    user.rewards.remove(i);
                }
                return;
            }
        }
    }

    public JsonElement users(String method, List<String> path, Map<String, String> query, JsonObject body) {
        User user = user(path.get(1));
        switch (path.get(2) + " " + method) {
            case "favelocations GET":
                return wrap("favelocations", array(user.favouriteLocations.values()));
            case "favelocations POST":
                JsonObject restaurant = catalog.restaurant(path.get(3));
                JsonObject favourite = new JsonObject();
                favourite.addProperty("id", nextId++);
                favourite.addProperty("vendorid", restaurant.get("id").getAsString());
                favourite.addProperty("vendorname", text(restaurant, "name"));
                favourite.addProperty("name", text(restaurant, "storename"));
                user.favouriteLocations.put(restaurant.get("id").getAsString(), favourite);
                return favourite;
            case "favelocations DELETE":
                if (user.favouriteLocations.remove(path.get(3)) == null) {
                    throw OrderingException.notFound("Favourite restaurant " + path.get(3));
                }
                return new JsonObject();
            case "faves GET":
                return wrap("faves", user.faves);
            case "faves POST":
                return saveFave(user, path.get(1), body);
            case "retrievebalance POST":
                JsonObject card = catalog.giftCard(text(body, "cardnumber"));
                JsonObject balance = new JsonObject();
                balance.addProperty("success", card != null && text(card, "pin").equals(text(body, "pin")));
                if (balance.get("success").getAsBoolean()) {
                    balance.addProperty("balance", card.get("balance").getAsDouble());
                } else {
                    balance.addProperty("message", "The gift card number or PIN is not valid");
                }
                return balance;
            case "recentorders GET":
                return wrap("orders", array(user.recentOrders));
            case "billingaccounts GET":
                return wrap("billingaccounts", user.billingAccounts);
            case "billingaccounts DELETE":
                String accountId = path.get(3);
                for (int i = 0; i < user.billingAccounts.size(); i++) {
                    if (text(user.billingAccounts.get(i).getAsJsonObject(), "accountid").equals(accountId)) {
                        user.billingAccounts.remove(i);
                        return new JsonObject();
                    }
                }
                throw OrderingException.notFound("Billing account " + accountId);
            case "loyaltyschemes GET":
                return loyaltySchemes(user, query);
            default:
                throw OrderingException.notFound("Resource /" + String.join("/", path));
        }
    }

    /** Saves the user's basket ({"basketid", "description"}) as a favourite order. */
    public JsonObject saveFave(User user, String authToken, JsonObject body) {
        Basket basket = basket(text(body, "basketid"));
        if (basket.user != user) {
            throw OrderingException.notFound("Basket " + basket.id);
        }
        if (text(body, "description").trim().isEmpty()) {
            throw OrderingException.invalid("A favourite needs a name");
        }
        JsonObject fave = new JsonObject();
        fave.addProperty("id", nextId++);
        fave.addProperty("name", text(body, "description").trim());
        fave.addProperty("vendorid", basket.restaurant.get("id").getAsString());
        fave.addProperty("vendorname", text(basket.restaurant, "name"));
        fave.addProperty("disabled", false);
        fave.addProperty("online", true);
        fave.add("products", basket.toJson().get("products"));
        user.faves.add(fave);
        return wrap("faves", user.faves);
    }

    /** The user's loyalty scheme with the rewards applied to the basket and/or those still available (applied ones among them). */
    public JsonObject loyaltySchemes(User user, Map<String, String> query) {
        Basket basket = query.containsKey("basket") ? basket(query.get("basket")) : null;
        boolean includeApplied = !"false".equals(query.get("includeapplied"));
        boolean includeAvailable = !"false".equals(query.get("includeavailable"));
        JsonObject loyalty = catalog.loyalty();
        long membershipId = loyalty.get("membershipid").getAsLong();
        JsonArray rewards = new JsonArray();
        for (JsonElement element : user.rewards.deepCopy()) {
            JsonObject reward = element.getAsJsonObject();
            boolean applied = basket != null && basket.rewards.containsKey(reward.get("rewardid").getAsLong());
            if (applied && includeApplied || includeAvailable) {
                reward.addProperty("membershipid", membershipId);
                reward.addProperty("applied", applied);
                rewards.add(reward);
            }
        }
        JsonObject membership = new JsonObject();
        membership.addProperty("id", membershipId);
        membership.add("rewards", rewards);
        JsonObject scheme = new JsonObject();
        for (String key : new String[]{"id", "name", "label", "provider", "cancheckbalance"}) {
            scheme.add(key, loyalty.get(key));
        }
        scheme.add("membership", membership);
        JsonArray schemes = new JsonArray();
        schemes.add(scheme);
        return wrap("schemes", schemes);
    }

    public JsonElement orders(String method, List<String> path, JsonObject body) {
        JsonObject order = orders.get(path.get(1));
        if (order == null) {
            throw OrderingException.notFound("Order " + path.get(1));
        }
        if (path.size() == 2) {
            if (!method.equals("GET")) {
                throw new OrderingException(405, "An order can only be read");
            }
            return order;
        }
        if (path.get(2).equals("feedback") && method.equals("POST")) {
            int rating = (int) number(body, "rating");
            if (!body.has("rating") || rating < 0 || rating > 5) {
                throw OrderingException.invalid("The rating must be between 0 and 5");
            }
            order.add("feedback", body);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            return reply;
        }
        throw OrderingException.notFound("Resource /" + String.join("/", path));
    }

    public static JsonObject wrap(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    public static JsonArray array(Iterable<JsonObject> elements) {
        JsonArray array = new JsonArray();
        for (JsonObject element : elements) {
            array.add(element);
        }
        return array;
    }

    /** Great-circle distance in miles. */
    public static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
