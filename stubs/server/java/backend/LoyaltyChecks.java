package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The restaurant checks of the local loyalty server for pay-by-mobile: the open checks waiting at
 * the stores (from the seed), the ones opened for a check-in, and the closed ones by mobile
 * payment code. Amounts have two decimals.
 */
public class LoyaltyChecks {

    /** A check opened for a card's check-in. */
    public class OpenCheck {
        public final String id;
        public final String card;
        public final String storeCode;
        public final JsonObject seed;
        public final long openTime = System.currentTimeMillis();
        public final List<JsonObject> discounts = new ArrayList<>();
        public BigDecimal tip = BigDecimal.ZERO.setScale(2);
        public String tender;
        public Long closeTime;

        OpenCheck(String id, String card, String storeCode, JsonObject seed) {
            this.id = id;
            this.card = card;
            this.storeCode = storeCode;
            this.seed = seed;
        }

        /** The items less the rewards applied. */
        public BigDecimal subTotal() {
            BigDecimal total = BigDecimal.ZERO.setScale(2);
            for (JsonElement item : seed.getAsJsonArray("items")) {
                total = total.add(item.getAsJsonObject().get("price").getAsBigDecimal());
            }
            for (JsonObject discount : discounts) {
                total = total.subtract(discount.get("value").getAsBigDecimal());
            }
            return total.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        }

        public BigDecimal tax() {
            return subTotal().multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
        }

        public BigDecimal due(BigDecimal withTip) {
            return subTotal().add(tax()).add(withTip).setScale(2, RoundingMode.HALF_UP);
        }

        public void discount(long walletCode, String name, BigDecimal units, BigDecimal value) {
            JsonObject discount = new JsonObject();
            discount.addProperty("walletCode", walletCode);
            discount.addProperty("name", name);
            discount.addProperty("units", units);
            discount.addProperty("value", value);
            discounts.add(discount);
        }

        /** The check as Check: header, items (menu, discount and tender lines) and totals. */
        public JsonObject toJson() {
            JsonObject header = new JsonObject();
            header.addProperty("number", id);
            header.addProperty("uniqueIdentifier", id);
            header.addProperty("tableNumber", LoyaltyApi.str(seed, "tableNumber"));
            header.addProperty("revenueCenterName", LoyaltyApi.str(seed, "revenueCenterName"));
            header.add("revenueCenterNumber", seed.get("revenueCenterNumber"));
            header.add("seatCount", seed.get("seatCount"));
            header.addProperty("cashier", LoyaltyApi.str(seed, "cashier"));
            header.addProperty("isReturn", false);
            header.addProperty("openTime", LoyaltyApi.format(LoyaltyApi.DATE_TIME, openTime));
            if (closeTime != null) {
                header.addProperty("closeTime", LoyaltyApi.format(LoyaltyApi.DATE_TIME, closeTime));
            }
            JsonArray items = new JsonArray();
            int line = 1;
            for (JsonElement element : seed.getAsJsonArray("items")) {
                JsonObject params = element.getAsJsonObject().deepCopy();
                params.addProperty("type", "MENU_ITEM");
                params.addProperty("referenceLine", String.valueOf(line++));
                params.add("fullPrice", params.get("price"));
                params.addProperty("isTaxable", true);
                params.addProperty("isVoided", false);
                params.addProperty("seat", 1);
                items.add(LoyaltyApi.object("menuItem", LoyaltyApi.object("menuItemParams", params)));
            }
            for (JsonObject discount : discounts) {
                JsonObject params = new JsonObject();
                params.addProperty("type", "DISCOUNT");
                params.addProperty("itemId", "W" + discount.get("walletCode").getAsLong());
                params.addProperty("name", LoyaltyApi.str(discount, "name"));
                params.addProperty("quantity", discount.get("units").getAsBigDecimal().toPlainString());
                params.addProperty("price", discount.get("value").getAsBigDecimal().negate().toPlainString());
                params.addProperty("referenceLine", String.valueOf(line++));
                items.add(LoyaltyApi.object("discountItem", LoyaltyApi.object("discountItem", params)));
            }
            if (tender != null) {
                JsonObject tenderItem = new JsonObject();
                tenderItem.addProperty("type", "TENDER");
                tenderItem.addProperty("itemId", "T1");
                tenderItem.addProperty("name", tender);
                tenderItem.addProperty("amount", due(tip).toPlainString());
                tenderItem.addProperty("seat", 1);
                tenderItem.addProperty("referenceLine", String.valueOf(line));
                items.add(LoyaltyApi.object("tenderItem", tenderItem));
            }
            JsonObject totals = new JsonObject();
            totals.addProperty("subTotal", subTotal().toPlainString());
            totals.addProperty("taxTotal", tax().toPlainString());
            totals.addProperty("tipTotal", tip.toPlainString());
            JsonArray itemized = new JsonArray();
            JsonObject food = new JsonObject();
            food.addProperty("id", "1");
            food.addProperty("itemizerType", "SALES");
            food.addProperty("total", subTotal().toPlainString());
            itemized.add(food);
            totals.add("itemizedTotals", itemized);
            JsonObject check = new JsonObject();
            check.add("headerInfo", header);
            check.add("items", items);
            check.add("totals", totals);
            return check;
        }
    }

    private final List<JsonObject> waiting = new ArrayList<>();
    private final BigDecimal taxRate;
    private final LoyaltyAuth auth;
    private final Map<String, OpenCheck> open = new LinkedHashMap<>();
    private final Map<String, OpenCheck> openByCheckin = new HashMap<>();
    private final Map<String, OpenCheck> closed = new HashMap<>();

    public LoyaltyChecks(JsonArray openChecks, BigDecimal taxRate, LoyaltyAuth auth) {
        for (JsonElement check : openChecks) {
            waiting.add(check.getAsJsonObject());
        }
        this.taxRate = taxRate;
        this.auth = auth;
    }

    /** The check opened for this check-in, or the next check waiting at the store. */
    public OpenCheck open(String card, String storeCode, String shortCardNumber) {
        String checkin = card + "|" + storeCode + "|" + shortCardNumber;
        OpenCheck check = openByCheckin.get(checkin);
        if (check != null && check.closeTime == null) {
            return check;
        }
        for (JsonObject candidate : waiting) {
            if (storeCode.equals(LoyaltyApi.str(candidate, "storeCode"))) {
                waiting.remove(candidate);
                check = new OpenCheck("CHK" + auth.randomCode(4).toUpperCase(Locale.US), card, storeCode, candidate);
                open.put(check.id, check);
                openByCheckin.put(checkin, check);
                return check;
            }
        }
        throw new LoyaltyError(404, "no_open_check", "No open check at store " + storeCode);
    }

    /** An open check of the card. */
    public OpenCheck ofAccount(String checkId, String card) {
        OpenCheck check = open.get(checkId);
        if (check == null || !check.card.equals(card)) {
            throw LoyaltyError.notFound("open check " + checkId);
        }
        return check;
    }

    /** Closes the check as paid; returns its mobile payment code. */
    public String close(OpenCheck check, BigDecimal tip, String tender) {
        check.tip = tip;
        check.tender = tender;
        check.closeTime = System.currentTimeMillis();
        open.remove(check.id);
        String code = "MP" + auth.randomCode(4).toUpperCase(Locale.US);
        closed.put(code, check);
        return code;
    }

    /** The check closed by the card's mobile payment of that code. */
    public OpenCheck closed(String paymentCode, String card) {
        OpenCheck check = closed.get(paymentCode);
        if (check == null || !check.card.equals(card)) {
            throw LoyaltyError.notFound("mobile payment " + paymentCode);
        }
        return check;
    }
}
