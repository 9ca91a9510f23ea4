/*
 * A mutable record of one card's state that LoyaltyApi fills and reads; an unknown wallet has a
 * zero balance, and add keeps a running sum per wallet code. masked keeps the last four
 * characters, so a 16-digit number becomes twelve asterisks and its last four digits.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One loyalty card account of the local server and everything that happened on it. */
public class LoyaltyAccount {

    public final String card;
    public boolean registered;
    public String status;
    public String password;
    public String registrationCode;
    /** The user fields as the client sends them (UserFields), password left out. */
    public JsonObject user = new JsonObject();
    public String favoriteStore;
    public String customerNumber;
    public JsonArray perks = new JsonArray();
    public final Map<Long, BigDecimal> balances = new LinkedHashMap<>();
    /** Expiring amounts per wallet: {amount, expirationDate}. */
    public final Map<Long, List<JsonObject>> expirations = new HashMap<>();
    public final List<JsonObject> transactions = new ArrayList<>();
    public final Set<Long> readMessages = new HashSet<>();
    public final Set<Long> deletedMessages = new HashSet<>();
    /** When each survey was first offered to this account. */
    public final Map<Long, Long> surveyOptIns = new HashMap<>();
    public final Map<Long, JsonArray> surveyResponses = new HashMap<>();
    public final List<JsonObject> savedCards = new ArrayList<>();
    public JsonObject autoRecharge;
    public final List<JsonObject> recharges = new ArrayList<>();
    public String referralCode;
    public final List<JsonObject> referrals = new ArrayList<>();
    public final List<JsonObject> completedPayments = new ArrayList<>();
    public final List<JsonObject> regionEvents = new ArrayList<>();
    public final List<JsonObject> passwordResets = new ArrayList<>();
    public final List<JsonObject> receipts = new ArrayList<>();
    public final List<JsonObject> verificationEmails = new ArrayList<>();

    public LoyaltyAccount(String card) {
        this.card = card;
    }

    public String username() {
        return string(user, "username");
    }

    public String email() {
        return string(user, "email");
    }

    public BigDecimal balance(long walletCode) {
        return balances.getOrDefault(walletCode, BigDecimal.ZERO);
    }

    public void add(long walletCode, BigDecimal amount) {
        balances.put(walletCode, balance(walletCode).add(amount));
    }

    static String string(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String masked(String number) {
        return number.length() <= 4 ? number : "*".repeat(number.length() - 4) + number.substring(number.length() - 4);
    }
}
