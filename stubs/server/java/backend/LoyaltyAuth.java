package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tokens of the local loyalty server: bearer access tokens with scopes and an expiry, refresh
 * tokens, single-use authorization grants, and the registered third-party clients.
 */
public class LoyaltyAuth {

    /** The scopes of a card holder's own sign-in. */
    public static final Set<String> USER_SCOPES = new LinkedHashSet<>(
            Arrays.asList("account_read", "account_write", "user_read", "user_write"));

    public static final String REGION_EVENT_SCOPE = "region_event";

    public static final long GRANT_LIFETIME_MILLIS = 5 * 60 * 1000L;

    /** An issued access token. */
    public static class Token {
        public final String value;
        public final String refreshToken;
        public final String card;
        public final String clientId;
        public final Set<String> scopes;
        public final long expiresAt;

        Token(String value, String refreshToken, String card, String clientId, Set<String> scopes, long expiresAt) {
            this.value = value;
            this.refreshToken = refreshToken;
            this.card = card;
            this.clientId = clientId;
            this.scopes = scopes;
            this.expiresAt = expiresAt;
        }
    }

    private static class Grant {
        final String card;
        final String clientId;
        final long expiresAt;

        Grant(String card, String clientId, long expiresAt) {
            this.card = card;
            this.clientId = clientId;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final long lifetimeSeconds;
    private final Map<String, JsonObject> clients = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, Grant> grants = new HashMap<>();

    public LoyaltyAuth(long lifetimeSeconds, JsonArray clientSeed) {
        this.lifetimeSeconds = lifetimeSeconds;
        for (JsonElement client : clientSeed) {
            clients.put(client.getAsJsonObject().get("clientId").getAsString(), client.getAsJsonObject());
        }
    }

    public String randomCode(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder out = new StringBuilder();
        for (byte b : raw) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    /** Issues an access token and a refresh token for the card. */
    public Token issue(String card, String clientId, Set<String> scopes) {
        Token token = new Token(randomCode(16), randomCode(16), card, clientId, scopes,
                System.currentTimeMillis() + lifetimeSeconds * 1000L);
        accessTokens.put(token.value, token);
        refreshTokens.put(token.refreshToken, token);
        return token;
    }

    /** A new access token for a refresh token; the refresh token stays valid. */
    public Token refresh(String refreshToken) {
        Token old = refreshTokens.get(refreshToken);
        if (old == null) {
            throw new LoyaltyError(400, "invalid_grant", "Unknown refresh token");
        }
        Token token = new Token(randomCode(16), refreshToken, old.card, old.clientId, old.scopes,
                System.currentTimeMillis() + lifetimeSeconds * 1000L);
        accessTokens.put(token.value, token);
        refreshTokens.put(refreshToken, token);
        return token;
    }

    /** The token of an "Authorization: Bearer" header, which must be valid and hold the scope. */
    public Token require(String authorization, String scope) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new LoyaltyError(401, "invalid_token", "No access token");
        }
        Token token = accessTokens.get(authorization.substring("Bearer ".length()).trim());
        if (token == null) {
            throw new LoyaltyError(401, "invalid_token", "Unknown access token");
        }
        if (token.expiresAt <= System.currentTimeMillis()) {
            throw new LoyaltyError(401, "invalid_token", "Access token expired");
        }
        if (scope != null && !token.scopes.contains(scope)) {
            throw new LoyaltyError(403, "insufficient_scope", "The token lacks the scope " + scope);
        }
        return token;
    }

    /** The registered client, whose secret must match. */
    public JsonObject client(String clientId, String clientSecret) {
        JsonObject client = clientId == null ? null : clients.get(clientId);
        if (client == null || !client.get("clientSecret").getAsString().equals(clientSecret)) {
            throw new LoyaltyError(401, "invalid_client", "Unknown client or wrong secret: " + clientId);
        }
        return client;
    }

    public Set<String> clientScopes(JsonObject client) {
        Set<String> scopes = new LinkedHashSet<>();
        for (JsonElement scope : client.getAsJsonArray("scopes")) {
            scopes.add(scope.getAsString());
        }
        return scopes;
    }

    public String grant(String card, String clientId) {
        String code = randomCode(12);
        grants.put(code, new Grant(card, clientId, System.currentTimeMillis() + GRANT_LIFETIME_MILLIS));
        return code;
    }

    /** Uses up a grant issued to the client; returns its card. */
    public String redeem(String code, String clientId) {
        Grant grant = code == null ? null : grants.remove(code);
        if (grant == null || grant.expiresAt <= System.currentTimeMillis() || !grant.clientId.equals(clientId)) {
            throw new LoyaltyError(400, "invalid_grant", "Unknown, used or expired authorization grant");
        }
        return grant.card;
    }

    /** The reply to a token request. */
    public JsonObject reply(Token token, LoyaltyAccount account) {
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token.value);
        json.addProperty("token_type", "bearer");
        json.addProperty("expires_in", Math.max(0, (token.expiresAt - System.currentTimeMillis()) / 1000L));
        json.addProperty("refresh_token", token.refreshToken);
        json.addProperty("scope", String.join(" ", token.scopes));
        json.addProperty("username", account.username());
        json.addProperty("printed_card_number", account.card);
        return json;
    }
}
