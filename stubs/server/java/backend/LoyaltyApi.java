/*
 * Requests go through serve: reward images and HTML pages are answered directly, and other routes
 * match by exact method and path, then by pattern, with a null reply giving 404 and a LoyaltyError
 * its own status and body. Member routes turn the bearer token, through LoyaltyAuth, into the
 * account and require the scope each route needs. Pay by mobile runs in order: a check-in gives a
 * short code, GET /pbm/checks with that code opens a check, rewards may follow, and a payment
 * closes it under the code that the check and receipt routes take. cardOfToken, member and
 * emailOfToken lock this, as JsonHandler does around serve.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The local loyalty API (under /loyalty/): accounts and cards with OAuth-style tokens, balances
 * and the reward catalogue, messages, surveys, store check-in, stores near a point, geo regions,
 * transaction history, pay-by-mobile checks, payments and referrals. Every answer is computed
 * from the request and the in-memory state, which starts from loyalty-seed.json. Refusals carry
 * {"error": code, "message": text}.
 */
public class LoyaltyApi extends JsonHandler {

    static final String CHECKIN_TIME = "yyyy-MM-dd HH:mm:ss Z";
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    static final String DAY = "yyyy-MM-dd";
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final double EARTH_RADIUS_MILES = 3958.8;

    private final JsonObject seed = seed("loyalty-seed.json");
    private final long startedAt = System.currentTimeMillis();
    private final LoyaltyAuth auth = new LoyaltyAuth(seed.get("tokenLifetimeSeconds").getAsLong(), seed.getAsJsonArray("clients"));
    private final Map<String, LoyaltyAccount> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> stores = new LinkedHashMap<>();
    private final Map<Long, JsonObject> wallets = new LinkedHashMap<>();
    private final Map<Long, JsonObject> surveys = new LinkedHashMap<>();
    private final Map<String, JsonObject> rewardItems = new LinkedHashMap<>();
    /** Active check-ins by card and store: {shortCardNumber, storeCode, expiresAt}. */
    private final Map<String, JsonObject> checkins = new HashMap<>();
    private final Map<String, String> regionTokens = new HashMap<>();
    private final LoyaltyChecks checks;
    private long nextCardNumber = 1;
    private long nextTransactionId = 5000;

    public LoyaltyApi() {
        for (JsonElement wallet : seed.getAsJsonArray("wallets")) {
            wallets.put(wallet.getAsJsonObject().get("walletCode").getAsLong(), wallet.getAsJsonObject());
        }
        for (JsonElement store : seed.getAsJsonArray("stores")) {
            stores.put(store.getAsJsonObject().get("code").getAsString(), store.getAsJsonObject());
        }
        for (JsonElement survey : seed.getAsJsonArray("surveys")) {
            surveys.put(survey.getAsJsonObject().get("code").getAsLong(), survey.getAsJsonObject());
        }
        for (JsonElement item : seed.getAsJsonObject("program").getAsJsonArray("itemConfigs")) {
            rewardItems.put(item.getAsJsonObject().get("code").getAsString(), item.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject json = element.getAsJsonObject();
            LoyaltyAccount account = new LoyaltyAccount(json.get("printedCardNumber").getAsString());
            account.registered = json.get("registered").getAsBoolean();
            account.status = json.get("status").getAsString();
            account.password = str(json, "password");
            account.registrationCode = str(json, "registrationCode");
            account.favoriteStore = str(json, "favoriteStore");
            account.customerNumber = str(json, "customerNumber");
            if (json.has("user")) {
                account.user = json.getAsJsonObject("user").deepCopy();
            }
            for (Map.Entry<String, JsonElement> balance : json.getAsJsonObject("balances").entrySet()) {
                account.balances.put(Long.parseLong(balance.getKey()), balance.getValue().getAsBigDecimal());
            }
            if (json.has("transactions")) {
                for (JsonElement past : json.getAsJsonArray("transactions")) {
                    JsonObject t = past.getAsJsonObject();
                    record(account, t.get("transactionType").getAsString(), str(t, "storeCode"), null,
                            startedAt - TimeUnit.DAYS.toMillis(t.get("daysAgo").getAsLong()), t.getAsJsonArray("details"));
                }
            }
            accounts.put(account.card, account);
        }
        checks = new LoyaltyChecks(seed.getAsJsonArray("openChecks"), new BigDecimal(seed.get("taxRate").getAsString()), auth);
    }

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        try {
            String route = exchange.getRequestMethod() + " " + path;
            if (route.startsWith("GET /images/")) {
                sendImage(exchange, path);
                return;
            }
            if (route.equals("GET /offers") || route.startsWith("GET /sso/")) {
                sendPage(exchange, path, query(exchange));
                return;
            }
            JsonElement reply = route(exchange, route);
            if (reply == null) {
                notFound(exchange, path);
            } else {
                send(exchange, 200, reply);
            }
        } catch (LoyaltyError e) {
            send(exchange, e.status, e.body);
        }
    }

    private JsonElement route(HttpExchange ex, String route) throws IOException {
        Matcher m;
        switch (route) {
            case "POST /oauth/token": return token(ex, jsonBody(ex));
            case "POST /oauth/authorize": return authorize(ex, jsonBody(ex));
            case "POST /accounts": return register(ex, jsonBody(ex));
            case "GET /account": return accountJson(account(ex, "account_read"));
            case "PUT /account": return editAccount(account(ex, "account_write"), jsonBody(ex));
            case "GET /user": return userJson(account(ex, "user_read"));
            case "POST /password/reset": return resetPassword(jsonBody(ex));
            case "POST /account/verification-email": return verificationEmail(ex, account(ex, "account_read"));
            case "GET /account/verify": return verify(query(ex).get("code"));
            case "GET /mailbox": return mailbox(query(ex).get("to"));
            case "GET /enrollment/config": return object("fields", seed.getAsJsonArray("enrollmentFields"));
            case "GET /stores": return storesReply(query(ex), null);
            case "GET /stores/favorites": return storesReply(query(ex), account(ex, "account_read"));
            case "POST /checkins": return checkIn(account(ex, "account_write"), jsonBody(ex));
            case "GET /regions": return regions(account(ex, "account_read"));
            case "POST /regions/events": return regionEvent(ex, jsonBody(ex));
            case "GET /messages": return messages(account(ex, "account_read"));
            case "GET /rewards/program": return program(account(ex, "account_read"));
            case "POST /rewards/sales": return sale(account(ex, "account_write"), jsonBody(ex));
            case "GET /transactions": return history(account(ex, "account_read"), query(ex).get("startDate"));
            case "GET /pbm/completed": return completed(account(ex, "account_read"));
            case "GET /pbm/checks": return openCheck(account(ex, "account_read"), query(ex));
            case "GET /payment/config": return seed.getAsJsonObject("paymentConfig");
            case "GET /payment/autorecharge": return autoRecharge(account(ex, "account_read"));
            case "PUT /payment/autorecharge": return setAutoRecharge(account(ex, "account_write"), jsonBody(ex));
            case "POST /payment/recharges": return recharge(account(ex, "account_write"), jsonBody(ex));
            case "GET /payment/recharges": return rechargeHistory(account(ex, "account_read"), query(ex));
            case "GET /payment/cards": return object("cards", list(account(ex, "account_read").savedCards));
            case "POST /payment/cards": return addCard(account(ex, "account_write"), jsonBody(ex));
            case "GET /referrals": return referrals(account(ex, "account_read"));
            case "POST /referrals": return refer(account(ex, "account_write"), jsonBody(ex));
            default: break;
        }
        if ((m = match("GET /stores/([^/]+)", route)) != null) {
            return storeJson(store(m.group(1)), null);
        }
        if ((m = match("POST /messages/(\\d+)/read", route)) != null) {
            return readMessage(account(ex, "account_write"), Long.parseLong(m.group(1)));
        }
        if ((m = match("DELETE /messages/(\\d+)", route)) != null) {
            return deleteMessage(account(ex, "account_write"), Long.parseLong(m.group(1)));
        }
        if ((m = match("GET /surveys/(\\d+)", route)) != null) {
            return surveyJson(account(ex, "account_read"), survey(m.group(1)));
        }
        if ((m = match("POST /surveys/(\\d+)/responses", route)) != null) {
            return submitSurvey(account(ex, "account_write"), survey(m.group(1)), JsonParser.parseString(body(ex)).getAsJsonArray());
        }
        if ((m = match("GET /pbm/checks/([^/]+)", route)) != null) {
            LoyaltyAccount account = account(ex, "account_read");
            return checkReply(account, checks.ofAccount(m.group(1), account.card));
        }
        if ((m = match("POST /pbm/checks/([^/]+)/rewards", route)) != null) {
            return applyReward(account(ex, "account_write"), m.group(1), jsonBody(ex));
        }
        if ((m = match("POST /pbm/checks/([^/]+)/payments", route)) != null) {
            return payCheck(account(ex, "account_write"), m.group(1), jsonBody(ex));
        }
        if ((m = match("GET /pbm/payments/([^/]+)/check", route)) != null) {
            return checks.closed(m.group(1), account(ex, "account_read").card).toJson();
        }
        if ((m = match("POST /pbm/payments/([^/]+)/receipt", route)) != null) {
            return receipt(account(ex, "account_read"), m.group(1), jsonBody(ex));
        }
        if ((m = match("DELETE /payment/cards/([^/]+)", route)) != null) {
            return deleteCard(account(ex, "account_write"), m.group(1));
        }
        return null;
    }

    private static Matcher match(String regex, String route) {
        Matcher m = Pattern.compile(regex).matcher(route);
        return m.matches() ? m : null;
    }

    // ---- tokens

    private JsonObject token(HttpExchange ex, JsonObject body) {
        String grantType = String.valueOf(str(body, "grant_type"));
        switch (grantType) {
            case "password": {
                String username = str(body, "username");
                String card = str(body, "printed_card_number");
                String password = str(body, "password");
                String registrationCode = str(body, "registration_code");
                if (username == null && card == null) {
                    throw LoyaltyError.invalid("username", "A username or card number is needed");
                }
                if (password == null && registrationCode == null) {
                    throw new LoyaltyError(401, "insufficient_auth_info", "A password or registration code is needed")
                            .with("authenticationMethods", authenticationMethods());
                }
                LoyaltyAccount account = username != null ? byUsername(username) : accounts.get(card);
                boolean valid = account != null && (password != null ? password.equals(account.password)
                        : registrationCode.equals(account.registrationCode));
                if (!valid) {
                    throw new LoyaltyError(400, "invalid_grant", "Sign-in refused: wrong card, username or password");
                }
                return auth.reply(auth.issue(account.card, str(body, "client_id"), LoyaltyAuth.USER_SCOPES), account);
            }
            case "refresh_token": {
                LoyaltyAuth.Token token = auth.refresh(str(body, "refresh_token"));
                return auth.reply(token, accounts.get(token.card));
            }
            case "authorization_code": {
                JsonObject client = auth.client(str(body, "client_id"), str(body, "client_secret"));
                String redirectUri = str(client, "redirectUri");
                if (redirectUri != null && !redirectUri.equals(str(body, "redirect_uri"))) {
                    throw new LoyaltyError(400, "invalid_grant", "Redirect URI not registered: " + str(body, "redirect_uri"));
                }
                checkTemplate(str(body, "card_template_code"));
                LoyaltyAccount account = accounts.get(auth.redeem(str(body, "code"), str(body, "client_id")));
                return auth.reply(auth.issue(account.card, str(body, "client_id"), auth.clientScopes(client)), account);
            }
            case "sso": {
                LoyaltyAccount account = accounts.get(auth.require(authorization(ex), null).card);
                JsonObject client = auth.client(str(body, "client_id"), str(body, "client_secret"));
                Set<String> scopes = new HashSet<>(List.of(String.valueOf(str(body, "scope")).trim().split("\\s+")));
                if (!auth.clientScopes(client).containsAll(scopes)) {
                    throw new LoyaltyError(403, "insufficient_scope", "Scope not allowed for the client: " + str(body, "scope"));
                }
                String username = str(body, "username");
                String card = str(body, "printed_card_number");
                if ((username != null && !username.equalsIgnoreCase(String.valueOf(account.username())))
                        || (card != null && !card.equals(account.card))) {
                    throw new LoyaltyError(400, "invalid_grant", "The fields are not those of the signed-in card");
                }
                checkTemplate(str(body, "card_template_code"));
                return auth.reply(auth.issue(account.card, str(body, "client_id"), scopes), account);
            }
            default:
                throw new LoyaltyError(400, "unsupported_grant_type", "Unsupported grant type: " + grantType);
        }
    }

    private JsonObject authorize(HttpExchange ex, JsonObject body) {
        LoyaltyAuth.Token token = auth.require(authorization(ex), "account_read");
        auth.client(str(body, "client_id"), str(body, "client_secret"));
        return object("authorizationGrant", auth.grant(token.card, str(body, "client_id")));
    }

    private void checkTemplate(String templateCode) {
        String known = seed.getAsJsonObject("cardTemplate").get("templateCode").getAsString();
        if (templateCode != null && !templateCode.equals(known)) {
            throw new LoyaltyError(400, "invalid_grant", "Unknown card template: " + templateCode);
        }
    }

    private static JsonArray authenticationMethods() {
        JsonArray methods = new JsonArray();
        methods.add(method("password", "username", "password"));
        methods.add(method("registrationCode", "printedCardNumber", "registrationCode"));
        return methods;
    }

    private static JsonObject method(String type, String... required) {
        JsonObject method = new JsonObject();
        method.addProperty("type", type);
        method.addProperty("confirmationRequired", false);
        JsonArray fields = new JsonArray();
        for (String field : required) {
            fields.add(field);
        }
        method.add("requiredFields", fields);
        method.add("optionalFields", new JsonArray());
        return method;
    }

    private LoyaltyAccount account(HttpExchange ex, String scope) {
        return accounts.get(auth.require(authorization(ex), scope).card);
    }

    private static String authorization(HttpExchange ex) {
        return ex.getRequestHeaders().getFirst("Authorization");
    }

    private LoyaltyAccount byUsername(String username) {
        for (LoyaltyAccount account : accounts.values()) {
            if (username.equalsIgnoreCase(String.valueOf(account.username()))) {
                return account;
            }
        }
        return null;
    }

    private LoyaltyAccount byEmail(String email) {
        for (LoyaltyAccount account : accounts.values()) {
            if (email.equalsIgnoreCase(String.valueOf(account.email()))) {
                return account;
            }
        }
        return null;
    }

    // ---- accounts

    /**
     * A new card account, or (with the bearer token of an unregistered card) the registration of
     * that card, with the user fields that the enrolment config marks required. The reply carries
     * the card number and a token to go on with.
     */
    private JsonObject register(HttpExchange ex, JsonObject body) {
        LoyaltyAccount account = null;
        if (authorization(ex) != null) {
            account = account(ex, "account_write");
            if (account.registered) {
                throw new LoyaltyError(409, "already_registered", "Card already registered: " + account.card);
            }
        }
        JsonObject user = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
        if (str(user, "username") == null && str(user, "email") != null) {
            user.addProperty("username", str(user, "email"));
        }
        Map<String, List<String>> errors = new LinkedHashMap<>();
        require(errors, user, "username");
        for (JsonElement field : seed.getAsJsonArray("enrollmentFields")) {
            if (field.getAsJsonObject().get("required").getAsBoolean()) {
                require(errors, user, str(field.getAsJsonObject(), "field"));
            }
        }
        checkUser(errors, user, body.has("checkStrength") && body.get("checkStrength").getAsBoolean());
        JsonObject accountFields = body.has("account") && body.get("account").isJsonObject() ? body.getAsJsonObject("account") : new JsonObject();
        checkFavorite(errors, str(accountFields, "favoriteStore"));
        raise(errors);
        LoyaltyAccount same = byUsername(str(user, "username"));
        if (same != null && same != account) {
            throw new LoyaltyError(409, "not_unique", "Username already taken").with("field", "username");
        }
        checkEmailFree(account, str(user, "email"));
        if (account == null) {
            String prefix = seed.get("cardNumberPrefix").getAsString();
            String card;
            do {
                card = prefix + String.format("%08d", 90000000 + nextCardNumber++);
            } while (accounts.containsKey(card));
            account = new LoyaltyAccount(card);
            account.status = "ACTIVE";
            accounts.put(card, account);
        }
        applyUser(account, user, accountFields, body.get("perkCodes"));
        account.registered = true;
        long bonus = seed.get("enrollmentBonusPoints").getAsLong();
        long pointsWallet = seed.getAsJsonObject("program").get("pointsWalletCode").getAsLong();
        account.add(pointsWallet, BigDecimal.valueOf(bonus));
        record(account, "ENROLLMENT", null, "Welcome bonus", System.currentTimeMillis(), details(pointsWallet, BigDecimal.valueOf(bonus), null));
        JsonObject reply = object("printedCardNumber", account.card);
        reply.add("token", auth.reply(auth.issue(account.card, null, LoyaltyAuth.USER_SCOPES), account));
        return reply;
    }

    private JsonObject editAccount(LoyaltyAccount account, JsonObject body) {
        JsonObject user = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
        JsonObject accountFields = body.has("account") && body.get("account").isJsonObject() ? body.getAsJsonObject("account") : new JsonObject();
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (user.has("firstName")) {
            require(errors, user, "firstName");
        }
        checkUser(errors, user, body.has("checkStrength") && body.get("checkStrength").getAsBoolean());
        checkFavorite(errors, str(accountFields, "favoriteStore"));
        raise(errors);
        String username = str(user, "username");
        LoyaltyAccount same = username == null ? null : byUsername(username);
        if (same != null && same != account) {
            throw new LoyaltyError(409, "not_unique", "Username already taken").with("field", "username");
        }
        checkEmailFree(account, str(user, "email"));
        applyUser(account, user, accountFields, body.get("perkCodes"));
        return object("printedCardNumber", account.card);
    }

    /** Refuses an e-mail address that another account already has. */
    private void checkEmailFree(LoyaltyAccount account, String email) {
        for (LoyaltyAccount other : accounts.values()) {
            if (email != null && other != account && email.equalsIgnoreCase(String.valueOf(other.email()))) {
                throw new LoyaltyError(409, "not_unique", "E-mail address already taken").with("field", "email");
            }
        }
    }

    /** The card of a valid access token that this server issued, or null; for the ordering APIs. */
    public synchronized String cardOfToken(String token) {
        try {
            return auth.require("Bearer " + token, null).card;
        } catch (LoyaltyError notIssued) {
            return null;
        }
    }

    /** The user fields of the account with this e-mail address, or null; for the ordering APIs. */
    public synchronized JsonObject member(String email) {
        for (LoyaltyAccount account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(String.valueOf(account.email()))) {
                return account.user.deepCopy();
            }
        }
        return null;
    }

    /** The e-mail of the member a valid access token was issued to, or null. */
    public synchronized String emailOfToken(String accessToken) {
        try {
            return accounts.get(auth.require("Bearer " + accessToken, null).card).email();
        } catch (LoyaltyError unknown) {
            return null;
        }
    }

    private void checkUser(Map<String, List<String>> errors, JsonObject user, boolean checkStrength) {
        String email = str(user, "email");
        if (email != null && !EMAIL.matcher(email).matches()) {
            error(errors, "email", "Not an e-mail address");
        }
        String password = str(user, "password");
        if (password != null && checkStrength
                && (password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*"))) {
            error(errors, "password", "At least 8 characters with letters and digits");
        }
    }

    private void checkFavorite(Map<String, List<String>> errors, String favoriteStore) {
        if (favoriteStore != null && !stores.containsKey(favoriteStore)) {
            error(errors, "favoriteStore", "Unknown store");
        }
    }

    private void applyUser(LoyaltyAccount account, JsonObject user, JsonObject accountFields, JsonElement perkCodes) {
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (field.getKey().equals("password")) {
                account.password = field.getValue().getAsString();
            } else if (!field.getValue().isJsonNull()) {
                account.user.add(field.getKey(), field.getValue());
            }
        }
        if (str(accountFields, "favoriteStore") != null) {
            account.favoriteStore = str(accountFields, "favoriteStore");
        }
        if (perkCodes != null && perkCodes.isJsonArray()) {
            account.perks = new JsonArray();
            for (JsonElement code : perkCodes.getAsJsonArray()) {
                account.perks.add(perk(code.getAsString()));
            }
        }
    }

    private JsonObject perk(String code) {
        for (JsonElement field : seed.getAsJsonArray("enrollmentFields")) {
            if ("perks".equals(str(field.getAsJsonObject(), "field"))) {
                for (JsonElement value : field.getAsJsonObject().getAsJsonArray("values")) {
                    if (code.equals(str(value.getAsJsonObject(), "code"))) {
                        JsonObject perk = new JsonObject();
                        perk.addProperty("code", Long.parseLong(code));
                        perk.addProperty("label", str(value.getAsJsonObject(), "label"));
                        return perk;
                    }
                }
            }
        }
        throw LoyaltyError.invalid("perkCodes", "Unknown perk " + code);
    }

    /** The account as AccountInformation; an account that is not active is refused with its status. */
    private JsonObject accountJson(LoyaltyAccount account) {
        if (!"ACTIVE".equals(account.status)) {
            throw new LoyaltyError(403, "account_inactive", "Account " + account.status.toLowerCase(Locale.US) + ": " + account.card)
                    .with("accountStatus", account.status);
        }
        JsonObject json = new JsonObject();
        json.addProperty("username", account.username());
        json.addProperty("registered", account.registered);
        json.addProperty("accountStatus", account.status);
        JsonObject template = seed.getAsJsonObject("cardTemplate");
        json.addProperty("cardTemplateCode", template.get("code").getAsLong());
        json.addProperty("cardTemplateLabel", template.get("label").getAsString());
        JsonObject tier = tier(account);
        json.addProperty("tierCode", tier.get("code").getAsLong());
        json.addProperty("tierLabel", tier.get("label").getAsString());
        json.add("primaryCard", cardJson(account.card));
        json.add("additionalCards", new JsonArray());
        JsonObject fields = new JsonObject();
        fields.addProperty("favoriteStore", account.favoriteStore);
        fields.addProperty("customerNumber", account.customerNumber);
        fields.add("perks", account.perks);
        fields.add("externalAccounts", new JsonArray());
        json.add("fields", fields);
        JsonArray points = new JsonArray();
        JsonArray rewards = new JsonArray();
        for (JsonObject wallet : wallets.values()) {
            JsonObject balance = balanceJson(account, wallet);
            switch (wallet.get("kind").getAsString()) {
                case "points": points.add(balance); break;
                case "reward": rewards.add(balance); break;
                default: json.add("storedValueBalance", balance); break;
            }
        }
        json.add("pointBalances", points);
        json.add("rewardBalances", rewards);
        return json;
    }

    private JsonObject tier(LoyaltyAccount account) {
        BigDecimal points = account.balance(seed.getAsJsonObject("program").get("pointsWalletCode").getAsLong());
        JsonObject reached = null;
        for (JsonElement tier : seed.getAsJsonArray("tiers")) {
            if (points.compareTo(tier.getAsJsonObject().get("minPoints").getAsBigDecimal()) >= 0) {
                reached = tier.getAsJsonObject();
            }
        }
        return reached;
    }

    private JsonObject balanceJson(LoyaltyAccount account, JsonObject wallet) {
        long code = wallet.get("walletCode").getAsLong();
        JsonObject balance = new JsonObject();
        balance.addProperty("walletCode", code);
        balance.addProperty("name", str(wallet, "name"));
        balance.addProperty("shortName", str(wallet, "shortName"));
        balance.addProperty("longName", str(wallet, "longName"));
        balance.addProperty("balance", account.balance(code));
        balance.add("expirations", list(account.expirations.getOrDefault(code, List.of())));
        return balance;
    }

    private static JsonObject cardJson(String card) {
        JsonObject json = new JsonObject();
        json.addProperty("printedCardNumber", card);
        json.addProperty("maskedCardNumber", LoyaltyAccount.masked(card));
        return json;
    }

    private JsonObject userJson(LoyaltyAccount account) {
        JsonObject fields = account.user.deepCopy();
        fields.remove("password");
        if (!fields.has("emailVerified")) {
            fields.addProperty("emailVerified", false);
        }
        JsonObject json = new JsonObject();
        json.add("fields", fields);
        json.add("primaryCard", cardJson(account.card));
        return json;
    }

    /**
     * Starts a password reset for the account of the username, else the card number, else the
     * e-mail address. An account with a hint question needs its answer: without one the
     * question itself is the refusal message.
     */
    private JsonObject resetPassword(JsonObject body) {
        String username = str(body, "username");
        String card = str(body, "printedCardNumber");
        String email = str(body, "email");
        LoyaltyAccount account = username != null ? byUsername(username) : card != null ? accounts.get(card) : email != null ? byEmail(email) : null;
        if (account == null || !account.registered) {
            throw new LoyaltyError(404, "not_found", "Unknown account: " + (username != null ? username : card != null ? card : email));
        }
        if (email != null && !email.equalsIgnoreCase(String.valueOf(account.email()))) {
            throw LoyaltyError.invalid("email", "Not the e-mail address of the account");
        }
        String question = str(account.user, "passwordHintQuestion");
        String answer = str(body, "passwordHintAnswer");
        if (question != null && answer == null) {
            throw new LoyaltyError(400, "hint_required", question);
        }
        if (question != null && !answer.trim().equalsIgnoreCase(String.valueOf(str(account.user, "passwordHintAnswer")))) {
            throw LoyaltyError.invalid("passwordHintAnswer", "Wrong answer");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("sentTo", account.email());
        reset.addProperty("resetCode", auth.randomCode(8));
        reset.addProperty("date", format(DATE_TIME, System.currentTimeMillis()));
        account.passwordResets.add(reset);
        return object("email", account.email());
    }

    /** Sends (records) the e-mail that verifies the account's address, unless it is verified. */
    private JsonObject verificationEmail(HttpExchange ex, LoyaltyAccount account) {
        if (account.email() == null) {
            throw LoyaltyError.invalid("email", "The account has no e-mail address");
        }
        if (account.user.has("emailVerified") && account.user.get("emailVerified").getAsBoolean()) {
            throw new LoyaltyError(409, "already_verified", account.email() + " is already verified");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("sentTo", account.email());
        String code = auth.randomCode(8);
        mail.addProperty("verificationCode", code);
        mail.addProperty("link", "http://" + ex.getRequestHeaders().getFirst("Host") + "/loyalty/account/verify?code=" + code);
        mail.addProperty("date", format(DATE_TIME, System.currentTimeMillis()));
        account.verificationEmails.add(mail);
        return object("message", "A verification e-mail was sent to " + account.email());
    }

    /** The link of a verification e-mail, followed by its reader: the account's address is verified. */
    private synchronized JsonObject verify(String code) {
        for (LoyaltyAccount account : accounts.values()) {
            for (JsonObject mail : account.verificationEmails) {
                if (mail.get("verificationCode").getAsString().equals(code)) {
                    account.user.addProperty("emailVerified", true);
                    return object("message", account.email() + " is verified");
                }
            }
        }
        throw LoyaltyError.notFound("verification code " + code);
    }

    /** The e-mails sent to an address (verification and password reset), as its reader's inbox shows them. */
    private synchronized JsonObject mailbox(String to) {
        JsonArray mails = new JsonArray();
        for (LoyaltyAccount account : accounts.values()) {
            for (JsonObject mail : account.verificationEmails) {
                if (mail.get("sentTo").getAsString().equalsIgnoreCase(to)) {
                    mails.add(mail);
                }
            }
            for (JsonObject mail : account.passwordResets) {
                if (mail.get("sentTo").getAsString().equalsIgnoreCase(to)) {
                    mails.add(mail);
                }
            }
        }
        return object("mails", mails);
    }

    // ---- stores, check-in, regions

    private JsonObject store(String code) {
        JsonObject store = stores.get(code);
        if (store == null) {
            throw LoyaltyError.notFound("store " + code);
        }
        return store;
    }

    /**
     * Stores filtered by the query (store group, postal code, state, country, external number),
     * with the distance from the point given; with a distance, only those within it, nearest
     * first. A postal code with a distance searches around the stores of that postal code.
     */
    private JsonObject storesReply(Map<String, String> query, LoyaltyAccount favoritesOf) {
        Double latitude = number(query.get("latitude"));
        Double longitude = number(query.get("longitude"));
        Double distance = number(query.get("distance"));
        String postalCode = query.get("postalCode");
        if (postalCode != null && distance != null && latitude == null) {
            for (JsonObject store : stores.values()) {
                if (store.has("address") && postalCode.equals(str(store.getAsJsonObject("address"), "postalCode")) && store.has("latitude")) {
                    latitude = store.get("latitude").getAsDouble();
                    longitude = store.get("longitude").getAsDouble();
                    break;
                }
            }
            if (latitude == null) {
                return object("stores", new JsonArray());
            }
            postalCode = null;
        }
        Set<String> favorites = new HashSet<>();
        if (favoritesOf != null && favoritesOf.favoriteStore != null) {
            favorites.addAll(List.of(favoritesOf.favoriteStore.split(",")));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : stores.values()) {
            JsonObject address = store.has("address") ? store.getAsJsonObject("address") : new JsonObject();
            String group = query.get("storeGroup");
            if ((favoritesOf != null && !favorites.contains(str(store, "code")))
                    || (group != null && !group.isEmpty() && !contains(store.getAsJsonArray("storeGroups"), group))
                    || (postalCode != null && !postalCode.equals(str(address, "postalCode")))
                    || (query.get("stateProvince") != null && !query.get("stateProvince").equalsIgnoreCase(String.valueOf(str(address, "stateProvince"))))
                    || (query.get("country") != null && !query.get("country").equalsIgnoreCase(String.valueOf(str(address, "country"))))
                    || (query.get("externalStoreNumber") != null && !query.get("externalStoreNumber").equals(str(store, "externalStoreNumber")))) {
                continue;
            }
            Double miles = null;
            if (latitude != null && longitude != null) {
                if (!store.has("latitude")) {
                    continue;
                }
                miles = miles(latitude, longitude, store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble());
                if (distance != null && miles > distance) {
                    continue;
                }
            }
            found.add(storeJson(store, miles));
        }
        if (latitude != null) {
            found.sort(Comparator.comparingDouble(store -> store.get("distance").getAsDouble()));
        }
        Double limit = number(query.get("limit"));
        if (limit != null && found.size() > limit) {
            found = found.subList(0, limit.intValue());
        }
        return object("stores", list(found));
    }

    private static JsonObject storeJson(JsonObject store, Double miles) {
        JsonObject json = store.deepCopy();
        json.remove("storeGroups");
        if (miles != null) {
            json.addProperty("distance", BigDecimal.valueOf(miles).setScale(2, RoundingMode.HALF_UP));
        }
        return json;
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }

    /**
     * Checks the card in at the store (the corporate location without one): a new short code
     * valid for the check-in minutes, or, while one is still valid there, a refusal naming it.
     */
    private JsonObject checkIn(LoyaltyAccount account, JsonObject body) {
        String storeCode = str(body, "storeCode") == null ? "corp" : str(body, "storeCode");
        JsonObject store = store(storeCode);
        long now = System.currentTimeMillis();
        JsonObject active = checkins.get(account.card + "|" + storeCode);
        if (active != null && active.get("expiresAt").getAsLong() > now) {
            throw new LoyaltyError(409, "already_checked_in", "Already checked in at " + str(store, "name"))
                    .with("shortCardNumber", str(active, "shortCardNumber"))
                    .with("expirationTime", format(CHECKIN_TIME, active.get("expiresAt").getAsLong()))
                    .with("storeName", str(store, "name"));
        }
        Set<String> inUse = new HashSet<>();
        for (JsonObject checkin : checkins.values()) {
            if (checkin.get("expiresAt").getAsLong() > now) {
                inUse.add(str(checkin, "shortCardNumber"));
            }
        }
        String shortCode;
        do {
            shortCode = String.valueOf(1000 + (long) (Math.random() * 9000));
        } while (inUse.contains(shortCode));
        long expiresAt = now + TimeUnit.MINUTES.toMillis(seed.get("checkinMinutes").getAsLong());
        JsonObject checkin = new JsonObject();
        checkin.addProperty("shortCardNumber", shortCode);
        checkin.addProperty("storeCode", storeCode);
        checkin.addProperty("expiresAt", expiresAt);
        checkins.put(account.card + "|" + storeCode, checkin);
        JsonObject reply = new JsonObject();
        reply.addProperty("printedCardNumber", account.card);
        reply.addProperty("shortCardNumber", shortCode);
        reply.addProperty("storeCode", storeCode);
        reply.addProperty("storeName", str(store, "name"));
        reply.addProperty("expirationTime", format(CHECKIN_TIME, expiresAt));
        return reply;
    }

    private JsonObject regions(LoyaltyAccount account) {
        JsonArray regions = new JsonArray();
        for (JsonObject store : stores.values()) {
            if (store.has("latitude")) {
                JsonObject region = new JsonObject();
                JsonObject coordinates = new JsonObject();
                coordinates.add("latitude", store.get("latitude"));
                coordinates.add("longitude", store.get("longitude"));
                region.add("coordinates", coordinates);
                region.add("radius", seed.get("regionRadiusMeters"));
                region.addProperty("regionType", "storeCode");
                region.addProperty("storeCode", str(store, "code"));
                regions.add(region);
            }
        }
        String token = regionTokens.get(account.card);
        try {
            auth.require(token == null ? null : "Bearer " + token, LoyaltyAuth.REGION_EVENT_SCOPE);
        } catch (LoyaltyError expired) {
            token = auth.issue(account.card, null, Set.of(LoyaltyAuth.REGION_EVENT_SCOPE)).value;
            regionTokens.put(account.card, token);
        }
        JsonObject reply = object("geoRegions", regions);
        reply.addProperty("regionEventAccessToken", token);
        return reply;
    }

    /** Records entering or leaving a store's region; the reply is the message for the user. */
    private JsonObject regionEvent(HttpExchange ex, JsonObject body) {
        LoyaltyAccount account = accounts.get(auth.require(authorization(ex), LoyaltyAuth.REGION_EVENT_SCOPE).card);
        String eventType = str(body, "eventType");
        JsonObject templates = seed.getAsJsonObject("regionMessages");
        if (eventType == null || !templates.has(eventType)) {
            throw LoyaltyError.invalid("eventType", "Expected one of " + templates.keySet());
        }
        JsonObject region = body.has("region") && body.get("region").isJsonObject() ? body.getAsJsonObject("region") : new JsonObject();
        JsonObject store = store(String.valueOf(str(region, "storeCode")));
        String card = str(body, "printedCardNumber");
        if (card != null && !card.equals(account.card)) {
            throw LoyaltyError.invalid("printedCardNumber", "Not the card of the token");
        }
        JsonObject event = new JsonObject();
        event.addProperty("eventType", eventType);
        event.addProperty("storeCode", str(store, "code"));
        event.add("coordinates", body.get("coordinates"));
        event.addProperty("date", format(DATE_TIME, System.currentTimeMillis()));
        account.regionEvents.add(event);
        JsonObject reply = success();
        reply.addProperty("message", String.format(templates.get(eventType).getAsString(), str(store, "name")));
        return reply;
    }

    // ---- messages and surveys

    /** The member's messages, without the deleted ones and those of surveys already answered. */
    private JsonObject messages(LoyaltyAccount account) {
        JsonArray messages = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            long code = message.get("code").getAsLong();
            if (account.deletedMessages.contains(code) || ("SURVEY_CODE".equals(str(message, "contextType"))
                    && account.surveyResponses.containsKey(Long.parseLong(str(message, "contextCode"))))) {
                continue;
            }
            JsonObject json = message.deepCopy();
            json.remove("daysAgo");
            json.addProperty("date", format(DAY, startedAt - TimeUnit.DAYS.toMillis(message.get("daysAgo").getAsLong())));
            json.addProperty("messageRead", account.readMessages.contains(code));
            if ("SURVEY_CODE".equals(str(message, "contextType"))) {
                account.surveyOptIns.putIfAbsent(Long.parseLong(str(message, "contextCode")), System.currentTimeMillis());
            }
            messages.add(json);
        }
        return object("messages", messages);
    }

    private JsonObject message(LoyaltyAccount account, long code) {
        for (JsonElement message : seed.getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("code").getAsLong() == code && !account.deletedMessages.contains(code)) {
                return message.getAsJsonObject();
            }
        }
        throw LoyaltyError.notFound("message " + code);
    }

    private JsonObject readMessage(LoyaltyAccount account, long code) {
        message(account, code);
        account.readMessages.add(code);
        return success();
    }

    private JsonObject deleteMessage(LoyaltyAccount account, long code) {
        message(account, code);
        account.deletedMessages.add(code);
        return success();
    }

    private JsonObject survey(String code) {
        JsonObject survey = surveys.get(Long.parseLong(code));
        if (survey == null) {
            throw LoyaltyError.notFound("survey " + code);
        }
        return survey;
    }

    private JsonObject surveyJson(LoyaltyAccount account, JsonObject survey) {
        long code = survey.get("code").getAsLong();
        long optedIn = account.surveyOptIns.computeIfAbsent(code, c -> System.currentTimeMillis());
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("title", str(survey, "title"));
        json.addProperty("startDateTime", format("yyyy-MM-dd'T'HH:mm:ss.SSS",
                startedAt - TimeUnit.DAYS.toMillis(survey.get("startDaysAgo").getAsLong())));
        json.addProperty("expirationDateTime", format("yyyy-MM-dd'T'HH:mm:ss.SSS",
                startedAt + TimeUnit.DAYS.toMillis(survey.get("expiresInDays").getAsLong())));
        json.addProperty("optedInDateTime", format("yyyy-MM-dd HH:mm:ss z", optedIn));
        json.add("questions", survey.getAsJsonArray("questions"));
        return json;
    }

    /**
     * Takes one set of answers per account: every required question answered, answers only to
     * questions of the survey and with their own choices, texts within the length allowed.
     */
    private JsonObject submitSurvey(LoyaltyAccount account, JsonObject survey, JsonArray answers) {
        long code = survey.get("code").getAsLong();
        if (account.surveyResponses.containsKey(code)) {
            throw new LoyaltyError(409, "already_submitted", "Survey already answered: " + str(survey, "title"));
        }
        Map<Long, JsonObject> questions = new LinkedHashMap<>();
        for (JsonElement question : survey.getAsJsonArray("questions")) {
            questions.put(question.getAsJsonObject().get("code").getAsLong(), question.getAsJsonObject());
        }
        Map<String, List<String>> errors = new LinkedHashMap<>();
        Set<Long> answered = new HashSet<>();
        for (JsonElement element : answers) {
            JsonObject answer = element.getAsJsonObject();
            long questionCode = answer.get("questionCode").getAsLong();
            JsonObject question = questions.get(questionCode);
            if (question == null) {
                error(errors, String.valueOf(questionCode), "No such question");
                continue;
            }
            boolean notApplicable = answer.has("isNotApplicable") && answer.get("isNotApplicable").getAsBoolean();
            if (notApplicable && !(question.has("notApplicableAllowed") && question.get("notApplicableAllowed").getAsBoolean())) {
                error(errors, String.valueOf(questionCode), "Not applicable is not allowed");
            }
            Set<Long> choices = new HashSet<>();
            for (JsonElement item : question.has("items") ? question.getAsJsonArray("items") : new JsonArray()) {
                choices.add(item.getAsJsonObject().get("code").getAsLong());
            }
            boolean selected = false;
            if (answer.has("selectedItems")) {
                for (JsonElement item : answer.getAsJsonArray("selectedItems")) {
                    selected = true;
                    if (!choices.contains(item.getAsJsonObject().get("code").getAsLong())) {
                        error(errors, String.valueOf(questionCode), "Unknown choice " + item.getAsJsonObject().get("code"));
                    }
                }
            }
            String text = str(answer, "text");
            long maxLength = question.has("maxResponseLength") ? question.get("maxResponseLength").getAsLong() : 0;
            if (text != null && maxLength > 0 && text.length() > maxLength) {
                error(errors, String.valueOf(questionCode), "At most " + maxLength + " characters");
            }
            if (notApplicable || selected || (text != null && !text.trim().isEmpty())) {
                answered.add(questionCode);
            }
        }
        for (JsonObject question : questions.values()) {
            if (question.has("required") && question.get("required").getAsBoolean() && !answered.contains(question.get("code").getAsLong())) {
                error(errors, question.get("code").getAsString(), "An answer is required");
            }
        }
        raise(errors);
        account.surveyResponses.put(code, answers);
        JsonObject reply = success();
        reply.addProperty("surveyCode", code);
        return reply;
    }

    // ---- rewards and history

    private JsonObject program(LoyaltyAccount account) {
        JsonObject program = seed.getAsJsonObject("program").deepCopy();
        for (JsonElement item : program.getAsJsonArray("itemConfigs")) {
            String code = str(item.getAsJsonObject(), "code");
            item.getAsJsonObject().addProperty("imageUrl", "images/rewards/" + code + ".png");
            item.getAsJsonObject().addProperty("thumbnailImageUrl", "images/rewards/" + code + "-thumb.png");
        }
        return program;
    }

    /**
     * Sells a reward item for points at its catalogue price: the points balance goes down, an
     * on-card reward goes onto its wallet (expiring after the item's days), a shipped item needs
     * a contact and an address.
     */
    private JsonObject sale(LoyaltyAccount account, JsonObject body) {
        JsonObject item = rewardItems.get(String.valueOf(str(body, "itemCode")));
        if (item == null) {
            throw LoyaltyError.notFound("reward item " + str(body, "itemCode"));
        }
        long quantity = body.has("quantity") ? body.get("quantity").getAsLong() : 1;
        if (quantity < 1) {
            throw LoyaltyError.invalid("quantity", "At least 1");
        }
        BigDecimal price = new BigDecimal(str(item, "price"));
        if (str(body, "price") != null && new BigDecimal(str(body, "price")).compareTo(price) != 0) {
            throw LoyaltyError.invalid("price", "The price is " + price);
        }
        boolean onCard = "ON_CARD_REWARD".equals(str(item, "itemType"));
        if (!onCard && (!body.has("address") || !body.has("contact"))) {
            throw LoyaltyError.invalid("address", "A shipping contact and address are needed");
        }
        long pointsWallet = seed.getAsJsonObject("program").get("pointsWalletCode").getAsLong();
        BigDecimal cost = price.multiply(BigDecimal.valueOf(quantity));
        if (account.balance(pointsWallet).compareTo(cost) < 0) {
            throw new LoyaltyError(400, "insufficient_balance", "Not enough points: " + account.balance(pointsWallet) + " of " + cost);
        }
        account.add(pointsWallet, cost.negate());
        JsonArray details = details(pointsWallet, null, cost);
        if (onCard) {
            long rewardWallet = Long.parseLong(str(item, "onCardRewardWalletCode"));
            BigDecimal amount = new BigDecimal(str(item, "onCardRewardAmount")).multiply(BigDecimal.valueOf(quantity));
            account.add(rewardWallet, amount);
            details.addAll(details(rewardWallet, amount, null));
            long days = Long.parseLong(str(item, "expirationDays"));
            if (days > 0) {
                JsonObject expiration = new JsonObject();
                expiration.addProperty("amount", amount);
                expiration.addProperty("expirationDate", format(DAY, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)));
                account.expirations.computeIfAbsent(rewardWallet, w -> new ArrayList<>()).add(expiration);
            }
        }
        JsonObject transaction = record(account, "REDEMPTION", null, str(item, "label"), System.currentTimeMillis(), details);
        JsonObject reply = success();
        reply.add("transactionId", transaction.get("transactionId"));
        reply.addProperty("balance", account.balance(pointsWallet));
        return reply;
    }

    private JsonObject record(LoyaltyAccount account, String type, String storeCode, String promotionName, long time, JsonArray details) {
        JsonObject transaction = new JsonObject();
        long id = nextTransactionId++;
        transaction.addProperty("transactionId", id);
        transaction.addProperty("datetime", format(DATE_TIME, time));
        transaction.addProperty("transactionType", type);
        transaction.addProperty("authorized", true);
        transaction.addProperty("guestType", !account.registered);
        transaction.addProperty("operatorId", 0);
        transaction.addProperty("posTransactionNumber", "POS" + id);
        transaction.addProperty("pxAuthCode", auth.randomCode(4).toUpperCase(Locale.US));
        transaction.addProperty("sender", storeCode == null ? "app" : "pos");
        transaction.addProperty("promotionName", promotionName);
        if (storeCode != null) {
            JsonObject store = stores.get(storeCode);
            transaction.addProperty("storeCode", storeCode);
            transaction.addProperty("storeName", store == null ? null : str(store, "name"));
            transaction.addProperty("storeMerchant", store == null ? null : str(store, "externalStoreNumber"));
            transaction.addProperty("terminalId", "T1");
        }
        transaction.add("details", details);
        account.transactions.add(transaction);
        return transaction;
    }

    private static JsonArray details(long walletCode, BigDecimal accrued, BigDecimal redeemed) {
        JsonObject detail = new JsonObject();
        detail.addProperty("walletCode", walletCode);
        detail.addProperty("accrued", accrued == null ? "0" : accrued.toPlainString());
        detail.addProperty("redeemed", redeemed == null ? "0" : redeemed.toPlainString());
        JsonArray details = new JsonArray();
        details.add(detail);
        return details;
    }

    private JsonObject history(LoyaltyAccount account, String startDate) {
        JsonArray walletInfo = new JsonArray();
        for (JsonObject wallet : wallets.values()) {
            JsonObject info = new JsonObject();
            info.add("walletCode", wallet.get("walletCode"));
            info.add("name", wallet.get("name"));
            info.add("scale", wallet.get("scale"));
            walletInfo.add(info);
        }
        JsonArray transactions = new JsonArray();
        for (JsonObject transaction : account.transactions) {
            if (startDate == null || str(transaction, "datetime").compareTo(startDate) >= 0) {
                transactions.add(transaction);
            }
        }
        JsonObject reply = object("walletInfo", walletInfo);
        reply.add("transactions", transactions);
        return reply;
    }

    private void sendImage(HttpExchange exchange, String path) throws IOException {
        String code = path.substring(path.lastIndexOf('/') + 1).replace("-thumb", "").replace(".png", "");
        if (!rewardItems.containsKey(code)) {
            notFound(exchange, path);
            return;
        }
        int size = path.contains("-thumb") ? 48 : 160;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Color.HSBtoRGB((code.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    // ---- web pages

    /**
     * The plain web pages: the offers page of the message links, and the MultiSSO pages with the
     * account of an authorization grant of the SSO client ("grant") and the offers of a card ("card");
     * without a grant, the account page is the one of the ordering site's token (X-Olo-ExternalToken).
     */
    private void sendPage(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        StringBuilder html = new StringBuilder();
        int status = 200;
        try {
            switch (path) {
                case "/offers":
                    offersPage(html, null);
                    break;
                case "/sso/offers":
                    offersPage(html, pageAccount(accounts.get(String.valueOf(query.get("card")))));
                    break;
                case "/sso/account":
                    String token = exchange.getRequestHeaders().getFirst("X-Olo-ExternalToken");
                    String card = token != null && !query.containsKey("grant") ? auth.require("Bearer " + token, "account_read").card
                            : auth.redeem(query.get("grant"), seed.get("ssoPageClient").getAsString());
                    accountPage(html, pageAccount(accounts.get(card)));
                    break;
                default:
                    throw LoyaltyError.notFound("page " + path);
            }
        } catch (LoyaltyError e) {
            status = e.status;
            html.setLength(0);
            html.append("<h1>").append(escape(e.getMessage())).append("</h1>");
        }
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static LoyaltyAccount pageAccount(LoyaltyAccount account) {
        if (account == null || !account.registered) {
            throw LoyaltyError.notFound("member");
        }
        return account;
    }

    private void accountPage(StringBuilder html, LoyaltyAccount account) {
        html.append("<h1>").append(escape(fullName(account))).append("</h1><p>")
                .append(escape(account.email())).append("</p><p>Card ").append(LoyaltyAccount.masked(account.card))
                .append("</p><p>Tier: ").append(escape(str(tier(account), "label"))).append("</p><ul>");
        for (JsonObject wallet : wallets.values()) {
            html.append("<li>").append(escape(str(wallet, "longName"))).append(": ")
                    .append(account.balance(wallet.get("walletCode").getAsLong()).toPlainString()).append("</li>");
        }
        html.append("</ul>");
    }

    /** The reward catalogue; for a member, with what each item still needs and the rewards on the card. */
    private void offersPage(StringBuilder html, LoyaltyAccount account) {
        long pointsWallet = seed.getAsJsonObject("program").get("pointsWalletCode").getAsLong();
        BigDecimal points = account == null ? null : account.balance(pointsWallet);
        html.append("<h1>Offers").append(account == null ? "" : " for " + escape(fullName(account))).append("</h1>");
        if (account != null) {
            html.append("<p>You have ").append(points.toPlainString()).append(" points.</p>");
            for (JsonObject wallet : wallets.values()) {
                BigDecimal balance = account.balance(wallet.get("walletCode").getAsLong());
                if ("reward".equals(str(wallet, "kind")) && balance.signum() > 0) {
                    html.append("<p>On your card: ").append(escape(str(wallet, "longName"))).append(" x")
                            .append(balance.toPlainString()).append("</p>");
                }
            }
        }
        html.append("<ul>");
        for (JsonObject item : rewardItems.values()) {
            BigDecimal price = new BigDecimal(str(item, "price"));
            html.append("<li><b>").append(escape(str(item, "label"))).append("</b>: ").append(escape(str(item, "description")))
                    .append(", ").append(price.toPlainString()).append(" points");
            if (points != null) {
                html.append(points.compareTo(price) >= 0 ? " (yours to redeem now)"
                        : " (" + price.subtract(points).toPlainString() + " more points)");
            }
            html.append("</li>");
        }
        html.append("</ul>");
    }

    private static String fullName(LoyaltyAccount account) {
        String first = str(account.user, "firstName");
        String last = str(account.user, "lastName");
        String name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        return name.isEmpty() ? String.valueOf(account.username()) : name;
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- pay by mobile

    /**
     * The open check for a valid check-in code at the store: the one already opened for that
     * check-in, or the next open check of the store.
     */
    private JsonObject openCheck(LoyaltyAccount account, Map<String, String> query) {
        String storeCode = String.valueOf(query.get("storeCode"));
        JsonObject checkin = checkins.get(account.card + "|" + storeCode);
        if (checkin == null || checkin.get("expiresAt").getAsLong() <= System.currentTimeMillis()
                || !str(checkin, "shortCardNumber").equals(query.get("shortCardNumber"))) {
            throw new LoyaltyError(404, "code_not_ready", "No valid check-in with code " + query.get("shortCardNumber") + " at " + storeCode);
        }
        return checkReply(account, checks.open(account.card, storeCode, str(checkin, "shortCardNumber")));
    }

    private JsonObject checkReply(LoyaltyAccount account, LoyaltyChecks.OpenCheck check) {
        JsonObject reply = success();
        reply.addProperty("checkId", check.id);
        reply.add("check", check.toJson());
        JsonArray rewards = new JsonArray();
        long pointsWallet = seed.getAsJsonObject("program").get("pointsWalletCode").getAsLong();
        for (JsonObject wallet : wallets.values()) {
            long code = wallet.get("walletCode").getAsLong();
            if (!"storedValue".equals(str(wallet, "kind")) && (code == pointsWallet || account.balance(code).signum() > 0)) {
                JsonObject reward = new JsonObject();
                reward.addProperty("walletCode", code);
                reward.add("name", wallet.get("name"));
                reward.add("shortName", wallet.get("shortName"));
                reward.add("longName", wallet.get("longName"));
                reward.addProperty("balance", account.balance(code));
                reward.addProperty("description", "Worth " + wallet.get("unitValue").getAsString() + " each");
                reward.addProperty("isCustomerVisible", true);
                rewards.add(reward);
            }
        }
        reply.add("availableRewards", rewards);
        reply.addProperty("baseTipAmount", check.subTotal().toPlainString());
        return reply;
    }

    private JsonObject applyReward(LoyaltyAccount account, String checkId, JsonObject body) {
        LoyaltyChecks.OpenCheck check = checks.ofAccount(checkId, account.card);
        long walletCode = body.get("walletCode").getAsLong();
        JsonObject wallet = wallets.get(walletCode);
        if (wallet == null || "storedValue".equals(str(wallet, "kind"))) {
            throw LoyaltyError.invalid("walletCode", "Not a reward wallet");
        }
        BigDecimal units = body.get("amount").getAsBigDecimal();
        if (units.signum() == 0) {
            return checkReply(account, check);
        }
        if (units.signum() < 0 || account.balance(walletCode).compareTo(units) < 0) {
            throw new LoyaltyError(400, "insufficient_balance", "Not enough " + str(wallet, "name") + ": " + account.balance(walletCode));
        }
        BigDecimal value = units.multiply(wallet.get("unitValue").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        if (value.compareTo(check.subTotal()) > 0) {
            throw LoyaltyError.invalid("amount", "More than the check: " + check.subTotal());
        }
        account.add(walletCode, units.negate());
        check.discount(walletCode, str(wallet, "name"), units, value);
        return checkReply(account, check);
    }

    /**
     * Pays the check: the amount must be what is due with the tip; points are earned on the
     * subtotal, and the closed check is kept under a new mobile payment code.
     */
    private JsonObject payCheck(LoyaltyAccount account, String checkId, JsonObject body) {
        LoyaltyChecks.OpenCheck check = checks.ofAccount(checkId, account.card);
        BigDecimal tip = body.has("tipAmount") && !body.get("tipAmount").isJsonNull()
                ? body.get("tipAmount").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2);
        BigDecimal due = check.due(tip);
        BigDecimal amount = body.has("amount") && !body.get("amount").isJsonNull() ? body.get("amount").getAsBigDecimal() : null;
        if (amount == null || amount.compareTo(due) != 0) {
            throw LoyaltyError.invalid("amount", "The amount due is " + due);
        }
        String tender = charge(account, body.get("paymentMethod"), due);
        String code = checks.close(check, tip, tender);
        long pointsWallet = seed.getAsJsonObject("program").get("pointsWalletCode").getAsLong();
        BigDecimal points = check.subTotal().setScale(0, RoundingMode.DOWN).multiply(seed.get("pointsPerCurrencyUnit").getAsBigDecimal());
        account.add(pointsWallet, points);
        JsonArray details = details(pointsWallet, points, null);
        for (JsonObject discount : check.discounts) {
            details.addAll(details(discount.get("walletCode").getAsLong(), null, discount.get("units").getAsBigDecimal()));
        }
        record(account, "PURCHASE", check.storeCode, "Pay by mobile", System.currentTimeMillis(), details);
        JsonObject completed = new JsonObject();
        completed.addProperty("amount", due.toPlainString());
        completed.addProperty("code", code);
        completed.addProperty("date", format(DATE_TIME, System.currentTimeMillis()));
        account.completedPayments.add(completed);
        JsonObject reply = success();
        reply.addProperty("mobilePaymentCode", code);
        reply.addProperty("pointsEarned", points);
        return reply;
    }

    /**
     * Takes the amount with the payment method: a credit card (a saved one, or a valid number
     * and expiry) or points at their unit value. Google Pay, a billing service that is not
     * rebuilt here, is refused and the check stays open. Returns the tender name.
     */
    private String charge(LoyaltyAccount account, JsonElement method, BigDecimal amount) {
        JsonObject payment = method != null && method.isJsonObject() ? method.getAsJsonObject() : new JsonObject();
        String type = String.valueOf(str(payment, "paymentMethodType"));
        if (type.equals("POINTS")) {
            long pointsWallet = seed.getAsJsonObject("program").get("pointsWalletCode").getAsLong();
            BigDecimal points = amount.divide(wallets.get(pointsWallet).get("unitValue").getAsBigDecimal(), 0, RoundingMode.UP);
            if (account.balance(pointsWallet).compareTo(points) < 0) {
                throw new LoyaltyError(400, "insufficient_balance", "Not enough points: " + account.balance(pointsWallet) + " of " + points);
            }
            account.add(pointsWallet, points.negate());
            return "Points";
        }
        if (type.equals("GOOGLE_PAY")) {
            throw new LoyaltyError(402, "payment_declined", "Google Pay did not pay the check: pay with a card");
        }
        if (!type.equals("CC")) {
            throw LoyaltyError.invalid("paymentMethodType", "Unknown payment method " + type);
        }
        if (payment.has("savedCard") && payment.get("savedCard").getAsBoolean() && str(payment, "cardNumber") == null) {
            if (account.savedCards.isEmpty()) {
                throw LoyaltyError.invalid("savedCard", "No saved card");
            }
            JsonObject saved = account.savedCards.get(0);
            for (JsonObject card : account.savedCards) {
                if (card.get("isDefault").getAsBoolean()) {
                    saved = card;
                }
            }
            return str(saved, "cardType") + " " + str(saved, "maskedCardNumber");
        }
        checkCard(payment);
        return OrderingOlo.cardType(str(payment, "cardNumber")) + " " + LoyaltyAccount.masked(str(payment, "cardNumber"));
    }

    private static void checkCard(JsonObject payment) {
        String number = str(payment, "cardNumber");
        if (number == null || !luhn(number)) {
            throw LoyaltyError.invalid("cardNumber", "Not a valid card number");
        }
        if (!payment.has("expirationYear") || !payment.has("expirationMonth")) {
            throw LoyaltyError.invalid("expirationMonth", "The expiry month and year are needed");
        }
        java.time.YearMonth expiry = java.time.YearMonth.of(payment.get("expirationYear").getAsInt(), payment.get("expirationMonth").getAsInt());
        if (expiry.isBefore(java.time.YearMonth.now())) {
            throw LoyaltyError.invalid("expirationYear", "The card has expired");
        }
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private JsonObject completed(LoyaltyAccount account) {
        JsonObject reply = success();
        reply.add("completed", list(account.completedPayments));
        return reply;
    }

    private JsonObject receipt(LoyaltyAccount account, String paymentCode, JsonObject body) {
        checks.closed(paymentCode, account.card);
        String email = str(body, "email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw LoyaltyError.invalid("email", "Not an e-mail address");
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("mobilePaymentCode", paymentCode);
        receipt.addProperty("email", email);
        receipt.addProperty("deliveryType", str(body, "deliveryType"));
        account.receipts.add(receipt);
        return success();
    }

    // ---- payments

    private JsonObject autoRecharge(LoyaltyAccount account) {
        if (account.autoRecharge == null) {
            JsonObject status = new JsonObject();
            status.addProperty("enrolled", false);
            return status;
        }
        return account.autoRecharge;
    }

    private JsonObject setAutoRecharge(LoyaltyAccount account, JsonObject body) {
        boolean enrolled = body.has("enrolled") && body.get("enrolled").getAsBoolean();
        JsonObject status = new JsonObject();
        status.addProperty("enrolled", enrolled);
        if (enrolled) {
            BigDecimal amount = rechargeAmount(body.get("amount"));
            if (!body.has("threshold") || body.get("threshold").getAsBigDecimal().signum() < 0) {
                throw LoyaltyError.invalid("threshold", "A threshold is needed");
            }
            JsonObject payment = body.has("paymentMethod") ? body.getAsJsonObject("paymentMethod") : new JsonObject();
            if (!(payment.has("savedCard") && payment.get("savedCard").getAsBoolean())) {
                checkCard(payment);
            }
            status.addProperty("amount", amount.toPlainString());
            status.addProperty("threshold", body.get("threshold").getAsBigDecimal().toPlainString());
            if (!account.savedCards.isEmpty()) {
                status.add("savedCard", account.savedCards.get(0));
            }
        }
        account.autoRecharge = status;
        JsonObject reply = success();
        reply.addProperty("enrolled", enrolled);
        return reply;
    }

    private BigDecimal rechargeAmount(JsonElement value) {
        JsonObject config = seed.getAsJsonObject("paymentConfig");
        BigDecimal min = new BigDecimal(config.get("rechargeMinAmount").getAsString());
        BigDecimal max = new BigDecimal(config.get("rechargeMaxAmount").getAsString());
        BigDecimal amount = value == null || value.isJsonNull() ? null : value.getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
        if (amount == null || amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            throw LoyaltyError.invalid("amount", "Between " + min + " and " + max);
        }
        return amount;
    }

    /** Adds the amount, paid by card, to the stored value. */
    private JsonObject recharge(LoyaltyAccount account, JsonObject body) {
        BigDecimal amount = rechargeAmount(body.get("amount"));
        JsonObject payment = body.has("paymentMethod") && body.get("paymentMethod").isJsonObject() ? body.getAsJsonObject("paymentMethod") : null;
        if (payment == null || !"CC".equals(str(payment, "paymentMethodType"))) {
            throw LoyaltyError.invalid("paymentMethodType", "Recharges are paid by card");
        }
        String tender = charge(account, payment, amount);
        long storedValue = storedValueWallet();
        account.add(storedValue, amount);
        record(account, "RECHARGE", null, tender, System.currentTimeMillis(), details(storedValue, amount, null));
        JsonObject entry = new JsonObject();
        entry.addProperty("date", format(DAY, System.currentTimeMillis()));
        entry.addProperty("amount", amount.toPlainString());
        entry.addProperty("tender", tender);
        account.recharges.add(entry);
        JsonObject reply = success();
        reply.addProperty("balance", account.balance(storedValue).toPlainString());
        return reply;
    }

    private long storedValueWallet() {
        for (JsonObject wallet : wallets.values()) {
            if ("storedValue".equals(str(wallet, "kind"))) {
                return wallet.get("walletCode").getAsLong();
            }
        }
        throw new IllegalStateException("No stored value wallet in the seed");
    }

    private JsonObject rechargeHistory(LoyaltyAccount account, Map<String, String> query) {
        JsonArray recharges = new JsonArray();
        for (JsonObject entry : account.recharges) {
            String day = str(entry, "date");
            if ((query.get("startDate") == null || day.compareTo(query.get("startDate")) >= 0)
                    && (query.get("endDate") == null || day.compareTo(query.get("endDate")) <= 0)) {
                recharges.add(entry);
            }
        }
        JsonObject reply = success();
        reply.add("recharges", recharges);
        return reply;
    }

    /** Saves a card (unless saveForLater is false) and recharges the amount given with it. */
    private JsonObject addCard(LoyaltyAccount account, JsonObject body) {
        JsonObject payment = body.has("paymentMethod") && body.get("paymentMethod").isJsonObject() ? body.getAsJsonObject("paymentMethod").deepCopy() : new JsonObject();
        if (str(body, "expirationYear") != null && !payment.has("expirationYear")) {
            payment.addProperty("expirationYear", Integer.parseInt(str(body, "expirationYear")));
        }
        checkCard(payment);
        JsonObject reply = success();
        if (!body.has("saveForLater") || body.get("saveForLater").getAsBoolean()) {
            boolean isDefault = account.savedCards.isEmpty() || (body.has("isDefault") && body.get("isDefault").getAsBoolean());
            if (isDefault) {
                for (JsonObject card : account.savedCards) {
                    card.addProperty("isDefault", false);
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", auth.randomCode(6));
            card.addProperty("cardType", OrderingOlo.cardType(str(payment, "cardNumber")));
            card.addProperty("maskedCardNumber", LoyaltyAccount.masked(str(payment, "cardNumber")));
            card.addProperty("cardHolderName", str(payment, "cardHolderName"));
            card.add("expirationMonth", payment.get("expirationMonth"));
            card.add("expirationYear", payment.get("expirationYear"));
            card.addProperty("nickName", str(body, "nickName"));
            card.addProperty("isDefault", isDefault);
            account.savedCards.add(card);
            reply.add("card", card);
        }
        if (str(body, "amount") != null && new BigDecimal(str(body, "amount")).signum() > 0) {
            JsonObject recharge = new JsonObject();
            recharge.addProperty("amount", str(body, "amount"));
            recharge.add("paymentMethod", payment);
            reply.addProperty("balance", str(recharge(account, recharge), "balance"));
        }
        return reply;
    }

    private JsonObject deleteCard(LoyaltyAccount account, String id) {
        boolean removed = account.savedCards.removeIf(card -> id.equals(str(card, "id")));
        if (!removed) {
            throw LoyaltyError.notFound("saved card " + id);
        }
        if (!account.savedCards.isEmpty() && account.savedCards.stream().noneMatch(card -> card.get("isDefault").getAsBoolean())) {
            account.savedCards.get(0).addProperty("isDefault", true);
        }
        return success();
    }

    // ---- referrals

    private String referralCode(LoyaltyAccount account) {
        if (account.referralCode == null) {
            account.referralCode = "REF" + account.card.substring(account.card.length() - 6);
        }
        return account.referralCode;
    }

    private JsonObject referrals(LoyaltyAccount account) {
        JsonObject reply = success();
        reply.addProperty("referralCode", referralCode(account));
        reply.add("referrals", list(account.referrals));
        return reply;
    }

    /**
     * Invites friends by e-mail with the account's referral code; addresses of members or
     * already invited are skipped.
     */
    private JsonObject refer(LoyaltyAccount account, JsonObject body) {
        String code = str(body, "referralCode");
        if (code != null && !code.equals(referralCode(account))) {
            throw LoyaltyError.invalid("referralCode", "Not your referral code");
        }
        JsonArray emails = body.has("emails") && body.get("emails").isJsonArray() ? body.getAsJsonArray("emails") : new JsonArray();
        if (emails.isEmpty()) {
            throw LoyaltyError.invalid("emails", "At least one e-mail address");
        }
        for (JsonElement email : emails) {
            if (!EMAIL.matcher(email.getAsString()).matches()) {
                throw LoyaltyError.invalid("emails", "Not an e-mail address: " + email.getAsString());
            }
        }
        JsonArray skipped = new JsonArray();
        int sent = 0;
        for (JsonElement element : emails) {
            String email = element.getAsString();
            boolean invited = account.referrals.stream().anyMatch(r -> email.equalsIgnoreCase(str(r, "email")));
            if (invited || byUsername(email) != null) {
                skipped.add(email);
                continue;
            }
            JsonObject referral = new JsonObject();
            referral.addProperty("email", email);
            referral.addProperty("message", str(body, "message"));
            referral.addProperty("date", format(DAY, System.currentTimeMillis()));
            referral.addProperty("status", "INVITED");
            account.referrals.add(referral);
            sent++;
        }
        JsonObject reply = success();
        reply.addProperty("sent", sent);
        reply.add("skipped", skipped);
        return reply;
    }

    // ---- helpers

    static String str(JsonObject json, String name) {
        return LoyaltyAccount.string(json, name);
    }

    private static Double number(String text) {
        return text == null || text.isEmpty() ? null : Double.valueOf(text);
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    static JsonObject object(String name, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(name, value == null ? JsonNull.INSTANCE : value);
        return json;
    }

    static JsonObject object(String name, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(name, value);
        return json;
    }

    static JsonObject success() {
        return object("result", "success");
    }

    static JsonArray list(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static void require(Map<String, List<String>> errors, JsonObject json, String field) {
        String value = str(json, field);
        if (value == null || value.trim().isEmpty()) {
            error(errors, field, "Required");
        }
    }

    private static void error(Map<String, List<String>> errors, String field, String message) {
        errors.computeIfAbsent(field, f -> new ArrayList<>()).add(message);
    }

    private static void raise(Map<String, List<String>> errors) {
        if (!errors.isEmpty()) {
            throw new LoyaltyError(400, "invalid_inputs", "Invalid input: " + errors.keySet()).with("errors", errors);
        }
    }
}
