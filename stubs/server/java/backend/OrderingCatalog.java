package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The seed data the local ordering APIs share: restaurants, the menu with its option groups,
 * coupons, loyalty rewards, gift cards and the MM catering stores. Read-only.
 */
public class OrderingCatalog {

    public final JsonObject seed;

    public OrderingCatalog(JsonObject seed) {
        this.seed = seed;
    }

    public String key(String name) {
        return seed.getAsJsonObject("keys").get(name).getAsString();
    }

    public JsonArray restaurants() {
        return seed.getAsJsonArray("restaurants").deepCopy();
    }

    public JsonObject restaurant(String id) {
        for (JsonElement restaurant : seed.getAsJsonArray("restaurants")) {
            if (restaurant.getAsJsonObject().get("id").getAsString().equals(id)) {
                return restaurant.getAsJsonObject().deepCopy();
            }
        }
        throw OrderingException.notFound("Restaurant " + id);
    }

    public List<JsonObject> restaurantsByRef(String ref) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement restaurant : seed.getAsJsonArray("restaurants")) {
            if (restaurant.getAsJsonObject().get("extref").getAsString().equalsIgnoreCase(ref)) {
                found.add(restaurant.getAsJsonObject().deepCopy());
            }
        }
        return found;
    }

    /** The OlO menu: categories and products, without the products' option groups. */
    public JsonObject menu() {
        JsonObject menu = seed.getAsJsonObject("menu").deepCopy();
        for (JsonElement category : menu.getAsJsonArray("categories")) {
            for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                product.getAsJsonObject().remove("optiongroups");
            }
        }
        return menu;
    }

    /** The product with its option groups and its category's name under "category". */
    public JsonObject product(long id) {
        for (JsonElement category : seed.getAsJsonObject("menu").getAsJsonArray("categories")) {
            for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("id").getAsLong() == id) {
                    JsonObject copy = product.getAsJsonObject().deepCopy();
                    copy.addProperty("category", category.getAsJsonObject().get("name").getAsString());
                    return copy;
                }
            }
        }
        throw OrderingException.notFound("Product " + id);
    }

    public List<JsonObject> products() {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement category : seed.getAsJsonObject("menu").getAsJsonArray("categories")) {
            for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                products.add(product(product.getAsJsonObject().get("id").getAsLong()));
            }
        }
        return products;
    }

    public JsonObject coupon(String code) {
        JsonObject coupons = seed.getAsJsonObject("coupons");
        for (String known : coupons.keySet()) {
            if (known.equalsIgnoreCase(code)) {
                JsonObject coupon = coupons.getAsJsonObject(known).deepCopy();
                coupon.addProperty("couponcode", known);
                return coupon;
            }
        }
        throw OrderingException.invalid("The coupon code " + code + " is not valid");
    }

    /** The coupon's discount on the amount: a fixed amount or a percentage, at most the amount. */
    public static double couponDiscount(JsonObject coupon, double amount) {
        double discount = coupon.has("amount") ? coupon.get("amount").getAsDouble()
                : amount * coupon.get("percent").getAsDouble() / 100;
        return Math.min(money(discount), amount);
    }

    public JsonObject loyalty() {
        return seed.getAsJsonObject("loyalty").deepCopy();
    }

    public JsonArray odRewards() {
        return seed.getAsJsonArray("odRewards").deepCopy();
    }

    public JsonObject giftCard(String number) {
        JsonObject cards = seed.getAsJsonObject("giftcards");
        return cards.has(number) ? cards.getAsJsonObject(number).deepCopy() : null;
    }

    /** Takes the amount off the gift card's balance; a wrong number or PIN, or a balance short of the amount, is refused. */
    public synchronized void takeFromGiftCard(String number, String pin, double amount) {
        JsonObject card = seed.getAsJsonObject("giftcards").getAsJsonObject(number);
        if (card == null || !text(card, "pin").equals(pin)) {
            throw OrderingException.invalid("The gift card number or PIN is not valid");
        }
        if (card.get("balance").getAsDouble() < amount) {
            throw OrderingException.invalid("The gift card balance does not cover the order");
        }
        card.addProperty("balance", money(card.get("balance").getAsDouble() - amount));
    }

    public JsonObject mm() {
        return seed.getAsJsonObject("mm");
    }

    /** Rounded to cents. */
    public static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    public static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static double number(JsonObject json, String key) {
        String value = text(json, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }
}
